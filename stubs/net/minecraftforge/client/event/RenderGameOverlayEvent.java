// Stand-in for Forge's HUD overlay event.
package net.minecraftforge.client.event;

public class RenderGameOverlayEvent {
    /**
     * Forge has many more types, such as HOTBAR.
     */
    public enum ElementType { ALL, TEXT }

    private final ElementType type;

    public RenderGameOverlayEvent(ElementType type) {
        this.type = type;
    }

    public ElementType getType() {
        return type;
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type) {
            super(type);
        }
    }
}

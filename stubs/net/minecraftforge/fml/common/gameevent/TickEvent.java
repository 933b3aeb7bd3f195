// Stand-in for Forge's tick events.
package net.minecraftforge.fml.common.gameevent;

/**
 * Forge's TickEvent also holds type and side, and extends Event.
 */
public class TickEvent {
    public enum Phase { START, END }

    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(Phase phase) {
            super(phase);
        }
    }
}

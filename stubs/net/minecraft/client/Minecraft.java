// Stand-in for the game's client: opens the window with a real OpenGL context.
package net.minecraft.client;

import net.minecraft.client.gui.FontRenderer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

public class Minecraft {
    private static final int WIDTH = 854, HEIGHT = 480;
    /** Frames drawn in the last second; the host loop sets it. */
    public static int debugFps;
    private static Minecraft instance;

    public final long window;
    public final FontRenderer field_71466_p = new FontRenderer();

    private Minecraft() {
        GLFW.glfwInit();
        window = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft 1.12.2", 0, 0);
        GLFW.glfwMakeContextCurrent(window);
        GLFW.glfwSwapInterval(0);
        GL.createCapabilities();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glOrtho(0, WIDTH, HEIGHT, 0, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
    }

    public static synchronized Minecraft func_71410_x() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public static int func_175610_ah() {
        return debugFps;
    }
}

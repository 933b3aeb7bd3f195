// Stand-in for the game's launcher: loads the mod, ticks a one-player server, draws frames.
package net.minecraft.client.main;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

public class Main {
    private static final long SECOND = 1_000_000_000L;

    /**
     * Unlike the game's Main, which takes named options, this takes the run length in seconds
     * (default 5) as the first argument and the player's ping (default 30) as the second.
     */
    public static void main(String[] args) throws Exception {
        int seconds = args.length > 0 ? Integer.parseInt(args[0]) : 5;
        startServer(args.length > 1 ? Integer.parseInt(args[1]) : 30);
        loadMod(Side.CLIENT);
        Minecraft mc = Minecraft.func_71410_x();
        long start = System.nanoTime(), nextTick = start, nextSecond = start + SECOND;
        for (int frames = 0; System.nanoTime() - start < seconds * SECOND && !GLFW.glfwWindowShouldClose(mc.window); frames++) {
            long now = System.nanoTime();
            for (; nextTick <= now; nextTick += SECOND / 20) {
                // Posts START and then END at once, with none of the game's world work in between.
                post(new TickEvent.ServerTickEvent(TickEvent.Phase.START), new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            }
            if (now >= nextSecond) {
                Minecraft.debugFps = frames;
                frames = 0;
                nextSecond += SECOND;
            }
            mc.field_71466_p.drawn.clear();
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
            if (now - start >= SECOND) {
                post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL),
                     new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.TEXT));
            }
            GLFW.glfwSwapBuffers(mc.window);
            GLFW.glfwPollEvents();
            // The game's default cap of 120 frames a second.
            long rest = now + SECOND / 120 - System.nanoTime();
            if (rest > 0) Thread.sleep(rest / 1_000_000, (int) (rest % 1_000_000));
        }
        mc.field_71466_p.drawn.forEach(System.out::println);
    }

    private static void post(Object... events) {
        for (Object event : events) MinecraftForge.EVENT_BUS.post(event);
    }

    public static EntityPlayerMP startServer(int ping) {
        MinecraftServer server = new MinecraftServer();
        EntityPlayerMP player = new EntityPlayerMP();
        player.field_71138_i = ping;
        server.func_184103_al().func_181057_v().add(player);
        FMLCommonHandler.instance().server = server;
        return player;
    }

    /** Finds the @Mod class among the compiled classes, fills its @SidedProxy fields, runs pre-init, then init. */
    public static void loadMod(Side side) throws Exception {
        // A client's game window is up before mods load.
        if (side == Side.CLIENT) Minecraft.func_71410_x();
        Path root = Paths.get(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> names;
        try (Stream<Path> walk = Files.walk(root)) {
            names = walk.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class")).collect(Collectors.toList());
        }
        for (String name : names) {
            Class<?> type = Class.forName(name.replace(".class", "").replace(File.separatorChar, '.'), false, Main.class.getClassLoader());
            if (!type.isAnnotationPresent(Mod.class)) continue;
            for (Field field : type.getFields()) {
                SidedProxy proxy = field.getAnnotation(SidedProxy.class);
                if (proxy != null) field.set(null, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide()).newInstance());
            }
            Object mod = type.newInstance();
            // Only pre-init and init are sent, whereas FML also sends construction and post-init
            // events, among others.
            for (Object event : new Object[] {new FMLPreInitializationEvent(), new FMLInitializationEvent()}) {
                for (Method m : type.getMethods()) {
                    if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(mod, event);
                }
            }
            // Stops at the first @Mod class found, whereas FML loads every mod.
            return;
        }
        throw new IllegalStateException("no @Mod class in " + root);
    }
}

package solretra.performancemonitoringenhanc.hud;

import solretra.performancemonitoringenhanc.config.HudConfig;
import solretra.performancemonitoringenhanc.util.RenderUtils;

import java.lang.management.ManagementFactory;
import java.util.ArrayDeque;
import java.util.Deque;

import com.sun.management.OperatingSystemMXBean;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * 計測値の保持とテキスト HUD の描画（クライアント専用）
 */
@SideOnly(Side.CLIENT)
public class HudManager {
    // FPS samples kept for the lows, one a frame: 0.01% of them is one sample.
    private static final int FPS_WINDOW = 10000;
    // TPS values averaged: ten seconds at two packets a second.
    private static final int TPS_WINDOW = 20;
    // NVX_gpu_memory_info queries, in KB.
    private static final int GPU_MEMORY_TOTAL_NVX = 0x9048;
    private static final int GPU_MEMORY_AVAILABLE_NVX = 0x9049;

    private static final Deque<Integer> fpsSamples = new ArrayDeque<>(FPS_WINDOW);
    // The samples sorted, for both lows; null after a new sample.
    private static int[] sortedFps;
    // The packet handler writes these on the network thread.
    private static final Deque<Float> tpsSamples = new ArrayDeque<>(TPS_WINDOW);
    private static float tps;
    private static int ping;

    private static final OperatingSystemMXBean OS = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    private static long cpuReadAt = System.nanoTime() - 1_000_000_000L;
    private static int cpuLoad;

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.TEXT) return;
        // While shown, the verbose overlay takes the frame's sample.
        if (!HudConfig.SHOW_VERBOSE_OVERLAY) addFpsSample(Minecraft.func_175610_ah());
        RenderUtils.drawOverlayBox(HudConfig.HUD_POS_X, HudConfig.HUD_POS_Y, VerboseOverlay.getVerboseOverlayText());
    }

    public static void addFpsSample(int fps) {
        if (fpsSamples.size() >= FPS_WINDOW) fpsSamples.removeFirst();
        fpsSamples.addLast(fps);
        sortedFps = null;
    }

    public static int getOnePercentLowFps() {
        return lowFps(100);
    }

    public static int getPointZeroOnePercentLowFps() {
        return lowFps(10000);
    }

    // The FPS at the lowest 1/per of the samples: of 1000, 1% is the 10th lowest.
    private static int lowFps(int per) {
        if (fpsSamples.isEmpty()) return 0;
        if (sortedFps == null) sortedFps = fpsSamples.stream().mapToInt(Integer::intValue).sorted().toArray();
        return sortedFps[(sortedFps.length + per - 1) / per - 1];
    }

    public static synchronized void setServerStats(float newTps, int newPing) {
        tps = newTps;
        ping = newPing;
        if (tpsSamples.size() >= TPS_WINDOW) tpsSamples.removeFirst();
        tpsSamples.addLast(newTps);
    }

    public static synchronized float getTps() {
        return tps;
    }

    public static synchronized float getAverageTps() {
        float sum = 0;
        for (float t : tpsSamples) sum += t;
        return tpsSamples.isEmpty() ? 0 : sum / tpsSamples.size();
    }

    public static synchronized int getPing() {
        return ping;
    }

    public static String getRamUsageText() {
        Runtime rt = Runtime.getRuntime();
        long usedMB = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
        return usedMB + "/" + rt.maxMemory() / (1024 * 1024) + " MB";
    }

    // The JVM's figure covers the time since its previous read, so it is read once a second.
    public static int getCpuLoad() {
        long now = System.nanoTime();
        if (now - cpuReadAt >= 1_000_000_000L) {
            cpuReadAt = now;
            cpuLoad = (int) Math.round(Math.max(0.0, OS.getProcessCpuLoad()) * 100);
        }
        return cpuLoad;
    }

    public static String getVramUsageText() {
        int totalKb = GL11.glGetInteger(GPU_MEMORY_TOTAL_NVX);
        // A driver without the extension flags GL_INVALID_ENUM; reading the error clears it.
        if (GL11.glGetError() != GL11.GL_NO_ERROR) return "N/A";
        int availableKb = GL11.glGetInteger(GPU_MEMORY_AVAILABLE_NVX);
        return (totalKb - availableKb) / 1024 + "/" + totalKb / 1024 + " MB";
    }
}

/*
 * Boots the host once, with a one-player server and the mod loaded as a client. It drives the mod
 * by posting tick and overlay events and sending packets, then checks HudManager's getters and the
 * "text @x,y #RRGGBB" strings the font renderer records. HudManager's state is static and carries
 * over between tests, and name order makes it a chain: no frame is drawn before the lows test, and
 * the packets test leaves the TPS 19.5 and ping 123 that the text test expects.
 */
package solretra.performancemonitoringenhanc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import solretra.performancemonitoringenhanc.config.HudConfig;
import solretra.performancemonitoringenhanc.hud.HudManager;
import solretra.performancemonitoringenhanc.network.NetworkHandler;
import solretra.performancemonitoringenhanc.network.PacketTpsPing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.lwjgl.opengl.GL11;

/**
 * The mod as the stand-in host loads it, once. In name order, the lows and the ticks start from nothing.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PerformanceMonitoringEnhancedTest {
    private static final RenderGameOverlayEvent.ElementType TEXT = RenderGameOverlayEvent.ElementType.TEXT;
    private static EntityPlayerMP player;

    @BeforeClass
    public static void load() throws Exception {
        // Ping 77 is what the tick test expects the server to report.
        player = Main.startServer(77);
        Main.loadMod(Side.CLIENT);
    }

    /**
     * Undoes only the settings the tests change, because the mod's state is kept between tests.
     */
    @After
    public void restoreSettings() {
        HudConfig.SHOW_VERBOSE_OVERLAY = false;
        HudConfig.SHOW_PING = HudConfig.SHOW_TPS = true;
        HudConfig.FPS_COLOR_MODE = HudConfig.FpsColorMode.DYNAMIC;
    }

    private static void tick(TickEvent.Phase phase, int times) {
        for (int i = 0; i < times; i++) MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase));
    }

    /** The strings drawn in one frame at the given FPS figure; only the chart labels when charts. */
    private static List<String> frame(RenderGameOverlayEvent.ElementType type, int fps, boolean charts) {
        List<String> drawn = Minecraft.func_71410_x().field_71466_p.drawn;
        drawn.clear();
        // The HUD reads this value as the frame's FPS sample.
        Minecraft.debugFps = fps;
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(type));
        List<String> out = new ArrayList<>(drawn);
        // Keeps only rows at x 150, the verbose overlay's column, and drops the text box.
        if (charts) out.removeIf(s -> !s.contains(" @150,"));
        return out;
    }

    private static String colourAt(int fps) {
        String first = frame(TEXT, fps, false).get(0);
        // The last seven characters are the colour as #RRGGBB; the FPS line is drawn first.
        return first.substring(first.length() - 7);
    }

    @Test
    public void cpuLoadReadsAboveZeroWhileBusyEvenWhenReadEveryFrame() {
        // 2.5 seconds of spinning lets at least two once-a-second refreshes follow the first read,
        // so the last value covers busy time.
        long end = System.nanoTime() + 2_500_000_000L;
        int load = 0;
        while (System.nanoTime() < end) load = HudManager.getCpuLoad();
        assertTrue(load > 0);
    }

    @Test
    public void eachFrameGivesOneSampleForTheLows() {
        assertEquals(0, HudManager.getOnePercentLowFps());
        assertEquals(0, HudManager.getPointZeroOnePercentLowFps());
        // Samples 1 to 1000: the 1% low is at index (1000+99)/100-1 = 9, which holds 10; the 0.01%
        // low is at index 0, which holds 1.
        for (int fps = 1000; fps >= 1; fps--) frame(TEXT, fps, false);
        assertEquals(10, HudManager.getOnePercentLowFps());
        assertEquals(1, HudManager.getPointZeroOnePercentLowFps());
        // Shown, the overlay takes the sample: of 2000 samples, 1% is the 20th lowest.
        HudConfig.SHOW_VERBOSE_OVERLAY = true;
        for (int i = 0; i < 1000; i++) frame(TEXT, 5000, false);
        assertEquals(20, HudManager.getOnePercentLowFps());
    }

    @Test
    public void everyTenthEndTickSendsTpsAndPing() {
        // START ticks must not count toward a send.
        tick(TickEvent.Phase.START, 30);
        // The first END tick only starts the clock.
        tick(TickEvent.Phase.END, 10);
        assertNotEquals(77, HudManager.getPing());
        // The eleventh END tick is the tenth after the clock started, so the stats go out with the
        // player's ping.
        tick(TickEvent.Phase.END, 1);
        assertEquals(77, HudManager.getPing());
        assertTrue(HudManager.getTps() > 0);
    }

    @Test
    public void fpsColourFollowsTheMode() {
        // DYNAMIC gives green at 60 and up, yellow from 30 to 59, and red below 30.
        assertEquals("#00FF00", colourAt(60));
        assertEquals("#FFFF00", colourAt(59));
        assertEquals("#FFFF00", colourAt(30));
        assertEquals("#FF0000", colourAt(29));
        HudConfig.FPS_COLOR_MODE = HudConfig.FpsColorMode.WHITE;
        assertEquals("#FFFFFF", colourAt(10));
        HudConfig.FPS_COLOR_MODE = HudConfig.FpsColorMode.GREEN;
        assertEquals("#00FF00", colourAt(10));
    }

    @Test
    public void packetsKeepTheirValuesAndTpsIsAveraged() {
        // Fifty equal packets fill the 20-value window and push out the TPS the tick test added,
        // so the average is exactly 10.
        for (int i = 0; i < 50; i++) NetworkHandler.INSTANCE.sendTo(new PacketTpsPing(10f, 5), player);
        assertEquals(10f, HudManager.getAverageTps(), 1e-4);
        NetworkHandler.INSTANCE.sendTo(new PacketTpsPing(19.5f, 123), player);
        assertEquals(19.5f, HudManager.getTps(), 0);
        assertEquals(123, HudManager.getPing());
        // One 19.5 among nineteen 10s gives (190 + 19.5) / 20 = 10.475.
        float average = HudManager.getAverageTps();
        assertTrue(average > 10 && average < 19.5f);
    }

    @Test
    public void textEventDrawsTheEnabledMetricsInTheBox() {
        // The HUD draws only on TEXT events.
        assertTrue(frame(RenderGameOverlayEvent.ElementType.ALL, 75, false).isEmpty());
        List<String> lines = frame(TEXT, 75, false);
        String[] starts = {"FPS: 75 @9,9 ", "1% Low: ", "0.01% Low: ", "TPS: 19.5 ", "Avg TPS: ", "Ping: 123 ms ", "RAM: ", "CPU: "};
        for (int i = 0; i < starts.length; i++) assertTrue(lines.get(i), lines.get(i).startsWith(starts[i]));
        // Lines step down by the 9-pixel font height from y 9, so the seventh is at 9 + 6 * 9 =
        // 63.
        assertTrue(lines.get(6).matches("RAM: \\d+/\\d+ MB @9,63 #00FF00"));
        assertTrue(lines.get(8).matches("VRAM: (N/A|\\d+/\\d+ MB) @9,81 #00FF00"));
        assertEquals(9, lines.size());
        // The VRAM query must leave no GL error pending, even on a driver without the extension.
        assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());

        HudConfig.SHOW_PING = false;
        lines = frame(TEXT, 75, false);
        assertEquals(8, lines.size());
        // Hiding the ping removes its line and moves RAM up one place.
        assertTrue(lines.get(5).startsWith("RAM: "));
    }

    @Test
    public void verboseOverlayDrawsARowPerEnabledMetricOnlyWhenShown() {
        assertTrue(frame(TEXT, 75, true).isEmpty());
        HudConfig.SHOW_VERBOSE_OVERLAY = true;
        HudConfig.SHOW_TPS = false;
        frame(TEXT, 75, true);
        List<String> rows = frame(TEXT, 75, true);
        // Nine metrics less TPS leave eight rows.
        assertEquals(8, rows.size());
        assertEquals("FPS      75 [0-300] @150,5 #FFFFFF", rows.get(0));
        // Rows are 45 pixels apart: Avg TPS comes fourth, after FPS and both lows, so it sits at 5
        // + 3 * 45 = 140.
        assertTrue(rows.get(3), rows.get(3).matches("Avg TPS +\\d+ \\[0-20\\] @150,140 #FFFFFF"));
    }
}

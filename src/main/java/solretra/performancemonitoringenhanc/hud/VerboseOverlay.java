/*
 * Draws a stack of mini line charts on the in-game HUD, one row per enabled metric, and offers a
 * plain-text summary of the same metrics. Once constructed, it registers itself on the Forge event
 * bus. On each TEXT overlay post event it appends one sample of every metric to that metric's
 * 100-entry history, then draws the enabled rows downward from the configured position. Each row
 * returns the y where the next row begins. Readings come from HudManager, the Minecraft FPS
 * counter and the JVM Runtime, and the charts are drawn by RenderUtils.drawLineChart.
 * getVerboseOverlayText is static and reads live values without touching the histories.
 */
package solretra.performancemonitoringenhanc.hud;

import solretra.performancemonitoringenhanc.config.HudConfig;
import solretra.performancemonitoringenhanc.util.RenderUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class VerboseOverlay {
    /**
     * Samples are taken once per handled render event, not per unit of time, so the charts span
     * the last 100 such events while the overlay is shown.
     */
    private static final int HISTORY_SIZE = 100;

    // チャート描画サイズと余白
    private static final int CHART_W = 100;
    /**
     * Each row is font height + 2 + CHART_H + PADDING tall; with a font height of 9 that is 45
     * px.
     */
    private static final int CHART_H = 30;
    private static final int PADDING = 4;

    // リングバッファ
    private final Deque<Integer> fpsHist = new ArrayDeque<>(HISTORY_SIZE);
    /**
     * Each of these deques holds at most HISTORY_SIZE entries because add() drops the oldest
     * first, and sampleAll fills all nine even when their row is hidden.
     */
    private final Deque<Integer> onePctHist = new ArrayDeque<>(HISTORY_SIZE);
    private final Deque<Integer> pointZeroOnePctHist = new ArrayDeque<>(HISTORY_SIZE);
    private final Deque<Integer> tpsHist = new ArrayDeque<>(HISTORY_SIZE);
    private final Deque<Integer> avgTpsHist = new ArrayDeque<>(HISTORY_SIZE);
    private final Deque<Integer> pingHist = new ArrayDeque<>(HISTORY_SIZE);
    private final Deque<Integer> ramHist = new ArrayDeque<>(HISTORY_SIZE);
    private final Deque<Integer> cpuHist = new ArrayDeque<>(HISTORY_SIZE);
    private final Deque<Integer> vramHist = new ArrayDeque<>(HISTORY_SIZE);

    /**
     * Takes the first two digit runs separated by a slash, so "1500/4000" gives groups 1500 and
     * 4000. Text without such a pair leaves the VRAM reading at 0.
     */
    private static final Pattern VRAM_PATTERN = Pattern.compile("(\\d+)/(\\d+)");

    public VerboseOverlay() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRender(RenderGameOverlayEvent.Post evt) {
        // Other element types would cause extra draws and extra samples for the same frame, so
        // only TEXT is handled.
        if (evt.getType() != RenderGameOverlayEvent.ElementType.TEXT) return;
        // This is checked before sampling, so the histories stop growing while the verbose overlay
        // is off and resume from their old contents.
        if (!HudConfig.SHOW_VERBOSE_OVERLAY) return;

        // サンプルを先に更新
        sampleAll();

        FontRenderer fr = Minecraft.func_71410_x().field_71466_p;

        int x = HudConfig.VERBOSE_POS_X;
        int y = HudConfig.VERBOSE_POS_Y; // HUD座標を基準に

        // 各チャートを描画（ラベルの下にチャート）
        if (HudConfig.SHOW_FPS) {
            // Each call returns the y for the next row, so hidden metrics leave no gap. FPS and
            // its lows share a 0 to 300 scale, and any value above 300 is clamped to the top of
            // the chart.
            y = drawChartRow(fr, x, y, "FPS", fpsHist, 0, 300); // FPS上限の目安
        }
        if (HudConfig.SHOW_ONE_PERCENT_LOW) {
            y = drawChartRow(fr, x, y, "1% Low", onePctHist, 0, 300);
        }
        if (HudConfig.SHOW_ZERO_ZERO_ONE_PERCENT_LOW) {
            y = drawChartRow(fr, x, y, "0.01% Low", pointZeroOnePctHist, 0, 300);
        }
        if (HudConfig.SHOW_TPS) {
            y = drawChartRow(fr, x, y, "TPS", tpsHist, 0, 20);
        }
        if (HudConfig.SHOW_AVG_TPS) {
            y = drawChartRow(fr, x, y, "Avg TPS", avgTpsHist, 0, 20);
        }
        if (HudConfig.SHOW_PING) {
            // A 350 ms ping is drawn at the top of the chart, while its label still prints 350.
            y = drawChartRow(fr, x, y, "Ping", pingHist, 0, 200); // 200msをスケール上限に
        }
        if (HudConfig.SHOW_RAM) {
            y = drawChartRow(fr, x, y, "RAM%", ramHist, 0, 100);
        }
        if (HudConfig.SHOW_CPU) {
            y = drawChartRow(fr, x, y, "CPU%", cpuHist, 0, 100);
        }
        if (HudConfig.SHOW_VRAM) {
            // VRAM is the last row, so its returned y is not needed.
            drawChartRow(fr, x, y, "VRAM%", vramHist, 0, 100);
        }
    }

    private void sampleAll() {
        int fps = Minecraft.func_175610_ah();
        // The same FPS reading goes to HudManager.addFpsSample on every sample, before the
        // low-percentile values are read below.
        HudManager.addFpsSample(fps);
        add(fpsHist, fps);

        add(onePctHist, HudManager.getOnePercentLowFps());
        add(pointZeroOnePctHist, HudManager.getPointZeroOnePercentLowFps());

        // TPS is rounded to a whole number for the chart, so 19.6 is stored as 20, while the text
        // summary keeps one decimal.
        add(tpsHist, Math.round(HudManager.getTps()));
        add(avgTpsHist, Math.round(HudManager.getAverageTps()));
        add(pingHist, HudManager.getPing());

        // RAM使用率
        Runtime rt = Runtime.getRuntime();
        int usedMB = (int)((rt.totalMemory() - rt.freeMemory()) / (1024 * 1024));
        int maxMB = (int)(rt.maxMemory() / (1024 * 1024));
        // This is an integer percentage of the maximum heap: 512 MB used of 2048 MB gives 25.
        // Math.max(1, …) keeps a zero maximum from dividing by zero.
        add(ramHist, (usedMB * 100L) / Math.max(1, maxMB));

        // CPU%
        add(cpuHist, HudManager.getCpuLoad());

        // VRAM%
        String vramText = HudManager.getVramUsageText(); // "used/total"
        Matcher m = VRAM_PATTERN.matcher(vramText);
        long vramPct = 0;
        if (m.find()) {
            long used = Long.parseLong(m.group(1));
            long total = Long.parseLong(m.group(2));
            // Integer division truncates, so 1500/4000 gives 37 rather than 37.5, and a total of 0
            // is treated as 1.
            vramPct = (used * 100L) / Math.max(1L, total);
        }
        add(vramHist, vramPct);
    }

    private void add(Deque<Integer> dq, long v) {
        // Removing the oldest entry first keeps the oldest value at the head and the newest at the
        // tail, which is the left-to-right order of the chart.
        if (dq.size() >= HISTORY_SIZE) dq.removeFirst();
        dq.addLast((int) v);
    }

    private int getLatest(Deque<Integer> dq) {
        // An empty history shows 0 in the label instead of failing on getLast.
        return dq.isEmpty() ? 0 : dq.getLast();
    }

    /**
     * 1行分を描画：ラベル＋直下にミニチャート
     */
    private int drawChartRow(FontRenderer fr, int x, int y,
                             String label, Deque<Integer> history,
                             int min, int max) {
        // ラベル表示
        int curr = getLatest(history);
        // The label is padded on the right to 7 characters, so TPS at 20 reads "TPS      20
        // [0-20]". A longer label such as "0.01% Low" pushes the rest of the line to the right.
        String info = String.format("%-7s %3d [%d-%d]", label, curr, min, max);
        fr.func_175063_a(info, x, y, 0xFFFFFF);

        // 履歴をスナップショット
        List<Integer> data = new ArrayList<>(history);

        // チャート位置（ラベルの下）
        // The chart starts 2 px below the label line.
        int chartY = y + fr.field_78288_b + 2;

        // 背景: 半透明黒、枠: 明るめグレー、線: 赤
        RenderUtils.drawLineChart(
            x, chartY, CHART_W, CHART_H,
            data, min, max,
            0x90000000,  // 背景
            0xFFAAAAAA,  // 枠
            0xFF0000     // 線
        );

        return y + fr.field_78288_b + CHART_H + PADDING + 2; // 次の行開始ｙ
    }

    /**
     * テキスト版の詳細表示を返す
     */
    public static String getVerboseOverlayText() {
        // This reads live values rather than the chart histories, and here TPS keeps one decimal.
        StringBuilder sb = new StringBuilder();
        if (HudConfig.SHOW_FPS) {
            sb.append("FPS: ").append(Minecraft.func_175610_ah()).append('\n');
        }
        if (HudConfig.SHOW_ONE_PERCENT_LOW) {
            sb.append("1% Low: ").append(HudManager.getOnePercentLowFps()).append('\n');
        }
        if (HudConfig.SHOW_ZERO_ZERO_ONE_PERCENT_LOW) {
            sb.append("0.01% Low: ").append(HudManager.getPointZeroOnePercentLowFps()).append('\n');
        }
        if (HudConfig.SHOW_TPS) {
            sb.append("TPS: ").append(String.format("%.1f", HudManager.getTps())).append('\n');
        }
        if (HudConfig.SHOW_AVG_TPS) {
            sb.append("Avg TPS: ").append(String.format("%.1f", HudManager.getAverageTps())).append('\n');
        }
        if (HudConfig.SHOW_PING) {
            sb.append("Ping: ").append(HudManager.getPing()).append(" ms\n");
        }
        if (HudConfig.SHOW_RAM) {
            sb.append("RAM: ").append(HudManager.getRamUsageText()).append('\n');
        }
        if (HudConfig.SHOW_CPU) {
            sb.append("CPU: ").append(HudManager.getCpuLoad()).append("%\n");
        }
        if (HudConfig.SHOW_VRAM) {
            // VRAM is always the last entry, so no newline is appended after it.
            sb.append("VRAM: ").append(HudManager.getVramUsageText());
        }
        String out = sb.toString();
        // This removes the trailing newline left when VRAM is hidden. With every metric hidden,
        // the result is an empty string.
        if (out.endsWith("\n")) out = out.substring(0, out.length() - 1);
        return out;
    }
}

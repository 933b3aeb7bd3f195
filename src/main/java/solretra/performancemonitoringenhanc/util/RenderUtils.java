/*
 * Client-only drawing helpers built on Gui.func_73734_a and raw GL11 calls. drawOverlayBox sizes a
 * translucent box with a 1 px border around multi-line text, taking its text color from the
 * current FPS unless a color is passed in. drawLineChart draws the same kind of framed box, then a
 * line strip of integer samples scaled between min and max.
 */
package solretra.performancemonitoringenhanc.util;

import solretra.performancemonitoringenhanc.config.HudConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * 描画ユーティリティクラス（クライアント専用）
 */
@SideOnly(Side.CLIENT)
public class RenderUtils {
    
    /**
     * オーバーレイの背景ボックスを描画
     */
    public static void drawOverlayBox(int x, int y, String text) {
        // The text color follows HudConfig.FPS_COLOR_MODE, as worked out in getTextColor.
        drawOverlayBox(x, y, text, getTextColor());
    }

    public static void drawOverlayBox(int x, int y, String text, int textColor) {
        String[] lines = text.split("\n");
        FontRenderer fr = Minecraft.func_71410_x().field_71466_p;

        int pad = 4;
        int w = 0;
        for (String line : lines) {
            w = Math.max(w, fr.func_78256_a(line));
        }
        w += pad * 2;

        // Width is the widest line plus padding on both sides, and height is the line count times
        // the font height plus padding. Three lines at font height 9 give 27 + 8 = 35.
        int h = fr.field_78288_b * lines.length + pad * 2;

        // 背景: 半透明の黒
        Gui.func_73734_a(x, y, x + w, y + h, 0x90000000);

        // 枠線: 明るめのグレー
        int border = 0xFFAAAAAA;
        // 上下左右の四辺に1pxの枠を描画
        Gui.func_73734_a(x, y, x + w, y + 1, border); // 上
        Gui.func_73734_a(x, y + h - 1, x + w, y + h, border); // 下
        // Each edge strip is 1 px thick and lies inside the w by h area. The strips are drawn
        // after the background so they sit on top of it.
        Gui.func_73734_a(x, y, x + 1, y + h, border); // 左
        Gui.func_73734_a(x + w - 1, y, x + w, y + h, border); // 右

        int yy = y + pad;
        for (String line : lines) {
            fr.func_175063_a(line, x + pad, yy, textColor);
            yy += fr.field_78288_b;
        }
    }

    /**
     * FPS 値に応じたテキスト色を返す
     */
    private static int getTextColor() {
        int fps = Minecraft.func_175610_ah();
        switch (HudConfig.FPS_COLOR_MODE) {
            case WHITE:
                return 0xFFFFFF;
            case GREEN:
                return 0x00FF00;
            default:
                // In any mode other than WHITE or GREEN, 60 FPS or more is green, 30 to 59 is
                // yellow and below 30 is red, so 45 FPS gives yellow.
                if (fps >= 60) return 0x00FF00; // 緑
                if (fps >= 30) return 0xFFFF00; // 黄
                return 0xFF0000;               // 赤
        }
    }

    /**
     * 折れ線グラフを描画
     */
    public static void drawLineChart(
            int x, int y, int w, int h,
            List<Integer> data,
            int min, int max,
            int bgColor, int borderColor, int lineColor
    ) {
        // 背景
        Gui.func_73734_a(x, y, x + w, y + h, bgColor);
        // 枠
        Gui.func_73734_a(x, y, x + w, y + 1, borderColor);
        Gui.func_73734_a(x, y + h - 1, x + w, y + h, borderColor);
        Gui.func_73734_a(x, y, x + 1, y + h, borderColor);
        Gui.func_73734_a(x + w - 1, y, x + w, y + h, borderColor);

        // A line strip needs two points, and the x step divides by N - 1, which is zero for a
        // single sample. The empty frame is still drawn in that case.
        if (data.size() < 2) return;

        // 折れ線
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // Texturing is switched off above so the line takes the plain color, and both GL states
        // are switched back at the end.
        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        GL11.glLineWidth(1.5f);

        float rf = ((lineColor >> 16) & 0xFF) / 255f;
        float gf = ((lineColor >> 8) & 0xFF) / 255f;
        float bf = (lineColor & 0xFF) / 255f;
        // Only the RGB bytes are used, so any alpha in lineColor is ignored, and 0xFF0000 gives
        // pure red.
        GL11.glColor3f(rf, gf, bf);

        GL11.glBegin(GL11.GL_LINE_STRIP);
        int N = data.size();
        for (int i = 0; i < N; i++) {
            int v = data.get(i);
            float norm = (float)(v - min) / (max - min);
            // Values outside min..max are clamped so the line stays inside the frame. For example,
            // 15 on a 0..20 scale gives a norm of 0.75.
            norm = Math.max(0, Math.min(1, norm));
            int px = x + Math.round((float)i / (N - 1) * (w - 1));
            // Points are spread evenly from x to x + w - 1, and y is flipped so that higher values
            // sit higher. A norm of 0.75 with h 30 gives y + 29 - 22 = y + 7.
            int py = y + h - 1 - Math.round(norm * (h - 1));
            GL11.glVertex2i(px, py);
        }
        GL11.glEnd();

        GL11.glDisable(GL11.GL_LINE_SMOOTH);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }
}

// Stand-in for the game's font renderer: records each string as "text @x,y #RRGGBB".
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public int field_78288_b = 9;
    public final List<String> drawn = new ArrayList<>();

    public int func_78256_a(String text) {
        return 6 * text.length();
    }

    public int func_175063_a(String text, float x, float y, int color) {
        drawn.add(String.format("%s @%d,%d #%06X", text, (int) x, (int) y, color & 0xFFFFFF));
        return (int) x + func_78256_a(text);
    }
}

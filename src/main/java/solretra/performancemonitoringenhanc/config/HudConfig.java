/*
 * Static settings that the HUD reads each frame: the text box's top-left corner, which metrics
 * appear, how FPS is coloured, and whether the verbose overlay is drawn at its own corner.
 */
package solretra.performancemonitoringenhanc.config;

import solretra.performancemonitoringenhanc.PerformanceMonitoringEnhanced;

import net.minecraftforge.common.config.Config;

/**
 * HUD settings; Forge fills them from config/performancemonitoringenhanc.cfg.
 */
@Config(modid = PerformanceMonitoringEnhanced.MODID)
public class HudConfig {
    /**
     * DYNAMIC colours the FPS by its value; WHITE and GREEN fix the colour.
     */
    public enum FpsColorMode { DYNAMIC, WHITE, GREEN }

    public static FpsColorMode FPS_COLOR_MODE = FpsColorMode.DYNAMIC;

    public static int HUD_POS_X = 5;
    public static int HUD_POS_Y = 5;

    /**
     * When true, the verbose overlay, not HudManager, records each frame's FPS sample.
     */
    public static boolean SHOW_VERBOSE_OVERLAY = false;
    // Right of the text box.
    public static int VERBOSE_POS_X = 150;
    public static int VERBOSE_POS_Y = 5;

    public static boolean SHOW_FPS = true;
    public static boolean SHOW_ONE_PERCENT_LOW = true;
    public static boolean SHOW_ZERO_ZERO_ONE_PERCENT_LOW = true;
    public static boolean SHOW_TPS = true;
    public static boolean SHOW_AVG_TPS = true;
    public static boolean SHOW_PING = true;
    public static boolean SHOW_RAM = true;
    public static boolean SHOW_CPU = true;
    public static boolean SHOW_VRAM = true;
}

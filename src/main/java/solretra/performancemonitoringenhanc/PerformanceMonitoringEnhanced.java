/*
 * Mod entry point that hands each loading phase to the side's proxy. The loader sets proxy to the
 * client or common proxy before either handler runs. preInit registers networking, and init
 * registers handlers and then runs client setup, which on the client adds the HUD listener and the
 * verbose overlay.
 */
package solretra.performancemonitoringenhanc;

import solretra.performancemonitoringenhanc.core.CommonProxy;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * Mod entry point: FPS, TPS, ping, RAM, CPU and VRAM on the HUD.
 */
@Mod(modid = PerformanceMonitoringEnhanced.MODID, name = "Performance Monitoring Enhanced", version = "1.0")
public class PerformanceMonitoringEnhanced {
    /**
     * Also names the network channel and the config's modid, so changing it renames both.
     */
    public static final String MODID = "performancemonitoringenhanc";

    @SidedProxy(clientSide = "solretra.performancemonitoringenhanc.core.ClientProxy",
                serverSide = "solretra.performancemonitoringenhanc.core.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // The channel exists before the first server tick.
        proxy.registerNetwork();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.registerHandlers();
        proxy.initClient();
    }
}

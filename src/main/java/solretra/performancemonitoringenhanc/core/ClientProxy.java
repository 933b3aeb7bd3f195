package solretra.performancemonitoringenhanc.core;

import solretra.performancemonitoringenhanc.hud.HudManager;
import solretra.performancemonitoringenhanc.hud.VerboseOverlay;

import net.minecraftforge.common.MinecraftForge;

/**
 * クライアントプロキシ
 */
public class ClientProxy extends CommonProxy {

    @Override
    public void initClient() {
        // Text HUD; the verbose overlay registers itself, so it is created once.
        MinecraftForge.EVENT_BUS.register(new HudManager());
        new VerboseOverlay();
    }
}

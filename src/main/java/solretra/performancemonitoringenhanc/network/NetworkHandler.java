/*
 * Creates the mod's one message channel, named by the mod id, and registers PacketTpsPing on it to
 * be handled on the client.
 */
package solretra.performancemonitoringenhanc.network;

import solretra.performancemonitoringenhanc.PerformanceMonitoringEnhanced;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * ネットワークチャンネル
 */
public class NetworkHandler {
    public static final SimpleNetworkWrapper INSTANCE =
        NetworkRegistry.INSTANCE.newSimpleChannel(PerformanceMonitoringEnhanced.MODID);

    public static void registerMessages() {
        // Id 0 tells this packet apart on the channel, so another message needs a different id.
        INSTANCE.registerMessage(PacketTpsPing.Handler.class, PacketTpsPing.class, 0, Side.CLIENT);
    }
}

/*
 * Carries the server's TPS and a player's ping to the client as a float followed by an int. The
 * client's handler stores both in HudManager, which also adds the TPS to its running average.
 */
package solretra.performancemonitoringenhanc.network;

import solretra.performancemonitoringenhanc.hud.HudManager;

import io.netty.buffer.ByteBuf;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * サーバーからクライアントへ TPS と Ping を送るパケット
 */
public class PacketTpsPing implements IMessage {
    private float tps;
    private int ping;

    /**
     * For receiving; fromBytes fills the fields.
     */
    public PacketTpsPing() {
    }

    public PacketTpsPing(float tps, int ping) {
        this.tps = tps;
        this.ping = ping;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Must read in the order toBytes writes: the float first, then the int, eight bytes in
        // all.
        tps = buf.readFloat();
        ping = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeFloat(tps);
        buf.writeInt(ping);
    }

    public static class Handler implements IMessageHandler<PacketTpsPing, IMessage> {
        @Override
        public IMessage onMessage(PacketTpsPing message, MessageContext ctx) {
            // Called on the network thread, which is why setServerStats is synchronized; returning
            // null sends no reply.
            HudManager.setServerStats(message.tps, message.ping);
            return null;
        }
    }
}

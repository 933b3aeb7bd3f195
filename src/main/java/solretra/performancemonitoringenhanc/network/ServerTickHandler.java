/*
 * Measures the server tick rate over windows of ten END-phase server ticks. It sends the result,
 * together with each player's field_71138_i value as ping, to every EntityPlayerMP in the list
 * from the server instance, as a PacketTpsPing through NetworkHandler.INSTANCE. The counter and
 * start time are instance fields, so each registered handler keeps its own window.
 */
package solretra.performancemonitoringenhanc.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * サーバー側TPS計測ハンドラー
 * 直近10サーバーtick分の平均TPSを算出し、Ping付きで送信
 */
public class ServerTickHandler {
    private static final int TICK_INTERVAL = 10;
    
    private int tickCounter = 0;
    private long startTime = -1L;
    
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // サーバーのENDフェーズのみ処理
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        // The first END tick only records the start time, so the first window begins there rather
        // than when the handler was created.
        if (startTime < 0L) {
            // 初回計測開始
            startTime = System.nanoTime();
            tickCounter = 0;
            return;
        }
        
        tickCounter++;
        
        if (tickCounter < TICK_INTERVAL) {
            return;
        }
        
        // 10tick経過したら平均TPSを計算
        long now = System.nanoTime();
        double elapsedSec = (now - startTime) / 1_000_000_000.0;
        // This is ticks divided by elapsed seconds: 10 ticks over 0.5 s gives 20.0, and over 1.0 s
        // gives 10.0.
        float avgTps = (float)(tickCounter / elapsedSec);
        
        // 全プレイヤーに送信
        for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
            // Pingを取得
            int ping = player.field_71138_i;
            
            // パケットを送信
            NetworkHandler.INSTANCE.sendTo(
                new PacketTpsPing(avgTps, ping),
                player
            );
        }
        
        // カウンターをリセット
        startTime = now;
        // Together with startTime = now, this makes each window start exactly where the previous
        // one ended, so no time between windows goes uncounted.
        tickCounter = 0;
    }
}

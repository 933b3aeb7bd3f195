/*
 * Sets up the parts shared by every side of the mod. registerNetwork calls
 * NetworkHandler.registerMessages, and registerHandlers puts a new ServerTickHandler on the Forge
 * event bus. initClient is empty here, and a subclass may override it.
 */
package solretra.performancemonitoringenhanc.core;

import solretra.performancemonitoringenhanc.network.NetworkHandler;
import solretra.performancemonitoringenhanc.network.ServerTickHandler;

import net.minecraftforge.common.MinecraftForge;

/**
 * 共通プロキシ（全環境で使用）
 */
public class CommonProxy {
    
    /**
     * ネットワークメッセージの登録
     */
    public void registerNetwork() {
        NetworkHandler.registerMessages();
    }
    
    /**
     * 共通イベントハンドラーの登録
     */
    public void registerHandlers() {
        // サーバーティックハンドラーを登録（TPS/Ping送信用）
        MinecraftForge.EVENT_BUS.register(new ServerTickHandler());
    }
    
    /**
     * クライアント専用初期化（サーバーでは何もしない）
     */
    public void initClient() {
        // サーバーでは何もしない
    }
}

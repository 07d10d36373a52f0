/*
 * Wraps one SecurityAgent behind a lazily created shared instance. init starts the agent with a
 * listener that passes each heartbeat to PlatformSDK.onBancleHeartBeat, and setGuid forwards the
 * guid to the same agent.
 */
package com.zalvidor.shentu;

import android.app.Activity;

import com.bangcle.security.SecurityAgent;

/**
 * 安全 SDK: 每个心跳包交给游戏 (PlatformSDK.onBancleHeartBeat)
 */
public class BangcleDelegate {

    private static BangcleDelegate instance;
    /**
     * The agent is created together with the delegate, so init and setGuid act on the same agent.
     */
    private SecurityAgent agent = new SecurityAgent();

    public static BangcleDelegate getInstance() {
        if (instance == null) {
            instance = new BangcleDelegate();
        }
        return instance;
    }

    public void init(Activity activity) {
        agent.init(activity, new SecurityAgent.HeartBeatListener() {

            @Override
            public void onHeartBeat(int paramNum, int paramLen, byte[] packet) {
                // The three heartbeat values are forwarded unchanged.
                PlatformSDK.onBancleHeartBeat(paramNum, paramLen, packet);
            }
        });
    }

    public void setGuid(long guid) {
        agent.setGuid(guid);
    }
}

/*
 * Stand-in for the security SDK behind BangcleDelegate: once a guid is set, it hands one heartbeat
 * packet made from it (the guid's 8 bytes, big-endian) to its listener.
 */
package com.bangcle.security;

import android.content.Context;

import java.nio.ByteBuffer;

public class SecurityAgent {

    public interface HeartBeatListener {
        void onHeartBeat(int paramNum, int paramLen, byte[] packet);
    }

    private HeartBeatListener listener;

    public void init(Context context, HeartBeatListener listener) {
        this.listener = listener;
    }

    public void setGuid(long guid) {
        byte[] packet = ByteBuffer.allocate(8).putLong(guid).array();
        if (listener != null) {
            listener.onHeartBeat(1, packet.length, packet);
        }
    }
}

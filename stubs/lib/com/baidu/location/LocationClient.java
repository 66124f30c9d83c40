package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served by the registry). There is no
 * location service behind it: start() reports a null location (unavailable) to each listener once,
 * unless a test has set the device's position in {@link #position}.
 */
public class LocationClient {

    /**
     * The position the device reports; null (none) unless a test sets one.
     */
    public static BDLocation position;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is dropped in this stub, so no scan span brings repeated reports, unlike the
     * Baidu client, which then reports periodically.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(position);
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}

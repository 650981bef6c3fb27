// Stand-in for Baidu Location SDK's LocationClient: reports the position set by system properties baidu.location.lat/lng.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No positioning service is reachable here, so the fix is the configured position (default: the
 * centre of Beijing). As with the SDK it arrives later on the main thread, once per start() or
 * restart(), to every listener registered at that time.
 */
public class LocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable deliver = this::deliver;
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The privacy consent is the app's to keep; this stand-in collects nothing, so it needs none.
     */
    public static void setAgreePrivacy(boolean agree) {
    }

    /**
     * The option is ignored here: the fix is the configured position whatever the app asks for.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    public void restart() {
        start();
    }

    private void deliver() {
        BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("baidu.location.lat", "39.9087")),
                Double.parseDouble(System.getProperty("baidu.location.lng", "116.3975")));
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}

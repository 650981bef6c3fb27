// Stand-in for Baidu speech SDK's EventManager (ASR engine): runs the SDK's event sequence for sessions that hear nothing.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Recognition happens in Baidu's cloud, which this build does not reach. A session still runs its
 * course: "asr.start" answers asr.ready; "asr.stop" answers asr.end, an empty final result,
 * asr.finish and asr.exit; "asr.cancel" answers asr.finish and asr.exit. Other input events are
 * ignored. Events arrive later on the main thread, to the listeners registered at that time.
 */
public final class EventManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean running;

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            running = true;
            post("asr.ready", null);
        } else if (running && ("asr.stop".equals(name) || "asr.cancel".equals(name))) {
            running = false;
            if ("asr.stop".equals(name)) {
                post("asr.end", null);
                post("asr.partial", "{\"results_recognition\":[],\"result_type\":\"final_result\",\"error\":0}");
            }
            post("asr.finish", "{\"error\":0,\"sub_error\":0,\"desc\":\"no speech recognised\"}");
            post("asr.exit", null);
        }
    }

    private void post(String name, String params) {
        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onEvent(name, params, null, 0, 0);
            }
        });
    }
}

// Stand-in for Baidu speech SDK's EventManagerFactory: makes the recognition engine.
package com.baidu.speech;

import android.content.Context;

public final class EventManagerFactory {
    private EventManagerFactory() {
    }

    /**
     * The stand-in has only the recognition ("asr") engine, so every name gets one.
     */
    public static EventManager create(Context context, String name) {
        return new EventManager();
    }
}

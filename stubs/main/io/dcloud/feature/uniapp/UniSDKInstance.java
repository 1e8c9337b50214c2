// Stand-in for the uni-app host SDK: one page instance, its Context and its global events.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class UniSDKInstance {
    private final Context context;
    private final Map<String, List<Consumer<Map<String, Object>>>> globalEvents = new HashMap<>();

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** What the page registers for a global event name. */
    public synchronized void addGlobalEventListener(String eventName, Consumer<Map<String, Object>> listener) {
        globalEvents.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        List<Consumer<Map<String, Object>>> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(globalEvents.getOrDefault(eventName, new ArrayList<>()));
        }
        for (Consumer<Map<String, Object>> listener : listeners) listener.accept(params);
    }
}

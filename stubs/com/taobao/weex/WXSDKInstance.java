// Stand-in for the Weex engine's page instance: its context, and the global events that the
// page listens for.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private final Map<String, List<JSCallback>> listeners = new HashMap<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addEventListener(String eventName, JSCallback listener) {
        listeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        for (JSCallback listener : listeners.getOrDefault(eventName, List.of())) {
            listener.invoke(params);
        }
    }
}

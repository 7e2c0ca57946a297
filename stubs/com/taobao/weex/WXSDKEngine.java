// Stand-in for the Weex engine's module registry: keeps each module class under its name, where
// the runtime looks it up when a page asks for that module.
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        modules.put(name, moduleClass);
    }

    public static Class<? extends WXModule> getModule(String name) {
        return modules.get(name);
    }
}

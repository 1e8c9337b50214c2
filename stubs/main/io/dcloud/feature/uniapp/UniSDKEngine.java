// Stand-in for the uni-app host SDK: the name-to-class table of modules and components.
package io.dcloud.feature.uniapp;

import com.taobao.weex.common.WXException;

import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

public class UniSDKEngine {
    private static final Map<String, Class<?>> registered = new HashMap<>();

    public static boolean registerUniModule(String name, Class<? extends UniModule> moduleClass) throws WXException {
        registered.put(name, moduleClass);
        return true;
    }

    public static boolean registerUniComponent(String name, Class<? extends UniComponent> componentClass) throws WXException {
        registered.put(name, componentClass);
        return true;
    }

    /** The host's look-up: the class registered under this name, or null. */
    public static Class<?> getRegistered(String name) {
        return registered.get(name);
    }
}

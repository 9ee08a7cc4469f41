/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.feature.uniapp;

import com.taobao.weex.common.WXException;

import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the modules and components registered by name, as the runtime does. */
public class UniSDKEngine {
    private static final Map<String, Class<? extends UniModule>> modules = new LinkedHashMap<>();
    private static final Map<String, Class<? extends UniComponent>> components = new LinkedHashMap<>();

    public static boolean registerUniModule(String name, Class<? extends UniModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(name, moduleClass);
        return true;
    }

    public static boolean registerUniComponent(String name, Class<? extends UniComponent> componentClass) throws WXException {
        if (name == null || componentClass == null) {
            throw new WXException("component name and class are required");
        }
        components.put(name, componentClass);
        return true;
    }

    public static Map<String, Class<? extends UniModule>> getModules() {
        return modules;
    }

    public static Map<String, Class<? extends UniComponent>> getComponents() {
        return components;
    }
}

// Stand-in for React Native's CatalystInstance: the bridge's modules, looked up by name.
package com.facebook.react.bridge;

import java.util.Map;

public class CatalystInstance {
    private final Map<String, NativeModule> modules;

    public CatalystInstance(Map<String, NativeModule> modules) {
        this.modules = modules;
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }
}

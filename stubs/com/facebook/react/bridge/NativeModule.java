// Stand-in for React Native's NativeModule: the type of a module that the bridge holds by name.
package com.facebook.react.bridge;

public interface NativeModule {
}

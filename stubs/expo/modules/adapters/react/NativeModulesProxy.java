// Stand-in for Expo's NativeModulesProxy: the native module that fronts Expo's modules on the bridge.
package expo.modules.adapters.react;

import com.facebook.react.bridge.NativeModule;

public class NativeModulesProxy implements NativeModule {
}

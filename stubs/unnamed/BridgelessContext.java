// Stand-in for React Native's bridgeless context: no catalyst instance; its host lists the modules.
package unnamed;

import android.content.Context;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import java.util.Collection;

public class BridgelessContext extends ReactContext {
    public final Host host;

    public BridgelessContext(Context base, Host host) {
        super(base, null);
        this.host = host;
    }

    @Override
    public boolean isBridgeless() {
        return true;
    }

    /** The host's modules (null before it has loaded any). */
    public static final class Host {
        private final Collection<NativeModule> nativeModules;

        public Host(Collection<NativeModule> nativeModules) {
            this.nativeModules = nativeModules;
        }

        public Collection<NativeModule> getNativeModules() {
            return nativeModules;
        }
    }
}

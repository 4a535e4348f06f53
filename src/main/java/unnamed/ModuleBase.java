/*
 * Base of the app's Expo modules: a module builds its definition in createDefinition, which the
 * host reads through definition(); environment() is the host's AppContext.
 */
package unnamed;

import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.HostDefinition;
import expo.modules.kotlin.modules.Module;

public abstract class ModuleBase extends Module {
    public abstract HostDefinition createDefinition();

    @Override
    public HostDefinition definition() {
        return createDefinition();
    }

    /** The host's context for this module; fails when no host has loaded it. */
    public AppContext environment() {
        return getAppContext();
    }
}

/*
 * One published snapshot of PrimitiveRegistry: read-only copies of a builder's maps.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RegistryState {
    public final Map<ConstructorIndex, PrimitiveConstructor> constructorMap;
    public final Map<Class<?>, RegistryEntry> entryMap;

    public RegistryState(RegistryBuilder builder) {
        this.constructorMap = Collections.unmodifiableMap(new HashMap<>(builder.constructorMap));
        this.entryMap = Collections.unmodifiableMap(new HashMap<>(builder.entryMap));
    }
}

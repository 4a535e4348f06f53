/*
 * Mutable copy of a RegistryState's maps that PrimitiveRegistry changes before publishing a new state.
 */
package unnamed;

import java.util.HashMap;

public final class RegistryBuilder {
    public HashMap<ConstructorIndex, PrimitiveConstructor> constructorMap;
    public HashMap<Class<?>, RegistryEntry> entryMap;

    public RegistryBuilder() {
    }

    public RegistryBuilder(RegistryState state) {
        this.constructorMap = new HashMap<>(state.constructorMap);
        this.entryMap = new HashMap<>(state.entryMap);
    }

    /** Keeps entry under its primitive class; the same object again is accepted, another one is rejected. */
    public void addEntry(RegistryEntry entry) {
        if (entry == null) {
            StateErrors.raise("registry entry must be non-null");
        }
        RegistryEntry existing = this.entryMap.get(entry.primitiveClass);
        if (existing == null) {
            this.entryMap.put(entry.primitiveClass, entry);
        } else if (existing != entry) {
            ArgumentErrors.raise("Attempt to register non-equal RegistryEntry object for already existing object of type: ",
                    entry.primitiveClass);
        }
    }
}

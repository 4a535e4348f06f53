/*
 * Keeps registered primitive constructors and entries in a RegistryState snapshot held by an
 * AtomicReference. Each registration is synchronized. It builds a RegistryBuilder from the current
 * snapshot, changes that builder, wraps it in a new RegistryState and sets it. Readers calling
 * state.get() therefore see one published snapshot at a time. shared is a single eagerly created
 * instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class PrimitiveRegistry {

    public static final PrimitiveRegistry shared = new PrimitiveRegistry();
    public final AtomicReference<RegistryState> state;

    public PrimitiveRegistry() {
        // Starts from a builder with empty constructor and entry maps, so the first snapshot holds
        // nothing.
        RegistryBuilder builder = new RegistryBuilder();
        builder.constructorMap = new HashMap();
        builder.entryMap = new HashMap();
        RegistryState initialState = new RegistryState(builder);
        this.state = new AtomicReference<>(initialState);
    }

    /**
     * Registers a PrimitiveConstructor under the index built from its two type fields.
     * An already registered constructor for the same index must be the same object.
     *
     * @param primitiveConstructor The constructor to register.
     */
    public final synchronized void registerPrimitive(final PrimitiveConstructor primitiveConstructor) {
        RegistryState currentState = state.get();
        RegistryBuilder builder = new RegistryBuilder(currentState);
        HashMap<ConstructorIndex, PrimitiveConstructor> constructorMap = builder.constructorMap;

        if (primitiveConstructor == null) {
            StateErrors.raise("primitive constructor must be non-null");
        } else {
            // Constructors are keyed by the pair of keyClass and primitiveClass, so two
            // constructors with the same pair collide here.
            ConstructorIndex key = new ConstructorIndex(primitiveConstructor.keyClass, primitiveConstructor.primitiveClass);

            if (constructorMap.containsKey(key)) {
                PrimitiveConstructor existingConstructor = constructorMap.get(key);
                // Passes only when the stored constructor is this exact reference. An equal but
                // distinct object is rejected, and registering the same object again leaves the
                // map unchanged.
                if (!existingConstructor.equals(primitiveConstructor) || primitiveConstructor != existingConstructor) {
                    ArgumentErrors.raise(
                            "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ",
                            key);
                }
            } else {
                constructorMap.put(key, primitiveConstructor);
            }
        }

        // A new snapshot is published on every call, including the duplicate and null paths when
        // the raise calls return.
        RegistryState newState = new RegistryState(builder);
        state.set(newState);
    }

    /**
     * Adds an entry to a copy of the current state and publishes the copy.
     *
     * @param entry The entry to register.
     */
    public final synchronized void registerEntry(final RegistryEntry entry) {
        RegistryState currentState = state.get();
        RegistryBuilder builder = new RegistryBuilder(currentState);

        builder.addEntry(entry);
        RegistryState newState = new RegistryState(builder);
        state.set(newState);
    }
}

/*
 * Why a name is looked up in a scope; lookups record it, results do not depend on it.
 */
package unnamed;

public enum LookupOrigin {
    FROM_BUILTINS,
    FROM_REFLECTION,
    FROM_JAVA_LOADER,
    FROM_DESERIALIZATION
}

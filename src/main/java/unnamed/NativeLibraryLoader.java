/* Loads a native library by name; true once it is loaded. */
package unnamed;

public interface NativeLibraryLoader {
    boolean loadNativeLibrary(String name);
}

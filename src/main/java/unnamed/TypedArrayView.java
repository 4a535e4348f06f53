/*
 * A list view over a JavaScript typed array: the array whose bytes it reads.
 */
package unnamed;

import expo.modules.kotlin.jni.JavaScriptTypedArray;

public interface TypedArrayView {
    JavaScriptTypedArray getBuffer();
}

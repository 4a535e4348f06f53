// The SDK extension version of the platform for an extension (API 30 and above).
package unnamed;

import android.os.ext.SdkExtensions;

public final class ExtensionVersions {
    private ExtensionVersions() {
    }

    public static int get(int extension) {
        return SdkExtensions.getExtensionVersion(extension);
    }
}

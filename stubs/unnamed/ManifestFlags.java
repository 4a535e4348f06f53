// Stand-in for Cronet's manifest reader (CronetManifest): the app's <meta-data> from its manifest,
// an empty Bundle when it has none.
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ManifestFlags {
    private ManifestFlags() {
    }

    public static Bundle read(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no manifest entry: no flags
        }
        return new Bundle();
    }
}

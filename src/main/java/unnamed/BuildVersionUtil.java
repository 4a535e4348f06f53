package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

import java.util.Locale;

public abstract class BuildVersionUtil {
    public static final int VERSION_FLAG = 0;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.R) {
            ExtensionVersions.get(Build.VERSION_CODES.R);
        }
        if (sdkInt >= Build.VERSION_CODES.R) {
            ExtensionVersions.get(Build.VERSION_CODES.S);
        }
        if (sdkInt >= Build.VERSION_CODES.R) {
            ExtensionVersions.get(Build.VERSION_CODES.TIRAMISU);
        }
        if (sdkInt >= Build.VERSION_CODES.R) {
            ExtensionVersions.get(SdkExtensions.AD_SERVICES);
        }
    }

    public static final boolean isAtLeastApi31OrBaklava() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        Build.VERSION.CODENAME.getClass();
        return isCodenameAtLeast("S");
    }

    /** Compares the platform codename with the given one; known codenames are ranked, others compare by name. */
    public static final boolean isCodenameAtLeast(String codename) {
        Integer platformRank;
        String platformCodename = Build.VERSION.CODENAME;
        platformCodename.getClass();
        if ("REL".equals(platformCodename)) {
            return false;
        }
        Locale locale = Locale.ROOT;
        String platformUpper = platformCodename.toUpperCase(locale);
        platformUpper.getClass();
        Integer givenRank = 0;
        if (platformUpper.equals("BAKLAVA")) {
            platformRank = givenRank;
        } else {
            platformRank = null;
        }
        String givenUpper = codename.toUpperCase(locale);
        givenUpper.getClass();
        if (!givenUpper.equals("BAKLAVA")) {
            givenRank = null;
        }
        if (platformRank != null && givenRank != null) {
            return platformRank.intValue() >= givenRank.intValue();
        }
        if (platformRank == null && givenRank == null) {
            return platformCodename.toUpperCase(locale).compareTo(codename.toUpperCase(locale)) >= 0;
        }
        return platformRank != null;
    }
}

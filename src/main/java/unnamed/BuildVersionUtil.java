package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class BuildVersionUtil {
    public static final int VERSION_FLAG = 0;

    static {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            ExtensionVersions.get(30);
        }
        if (i >= 30) {
            ExtensionVersions.get(31);
        }
        if (i >= 30) {
            ExtensionVersions.get(33);
        }
        if (i >= 30) {
            ExtensionVersions.get(1000000);
        }
    }

    public static final boolean isAtLeastApi31OrBaklava() {
        if (Build.VERSION.SDK_INT >= 31) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 30) {
            return false;
        }
        Build.VERSION.CODENAME.getClass();
        return isCodenameAtLeast("S");
    }

    /** Compares the platform codename with the given one; known codenames are ranked, others compare by name. */
    public static final boolean isCodenameAtLeast(String str) {
        Integer codenameRank;
        String str2 = Build.VERSION.CODENAME;
        str2.getClass();
        if ("REL".equals(str2)) {
            return false;
        }
        Locale locale = Locale.ROOT;
        String upperCase = str2.toUpperCase(locale);
        upperCase.getClass();
        Integer num = 0;
        if (upperCase.equals("BAKLAVA")) {
            codenameRank = num;
        } else {
            codenameRank = null;
        }
        String upperCase2 = str.toUpperCase(locale);
        upperCase2.getClass();
        if (!upperCase2.equals("BAKLAVA")) {
            num = null;
        }
        if (codenameRank != null && num != null) {
            return codenameRank.intValue() >= num.intValue();
        }
        if (codenameRank == null && num == null) {
            return str2.toUpperCase(locale).compareTo(str.toUpperCase(locale)) >= 0;
        }
        return codenameRank != null;
    }
}

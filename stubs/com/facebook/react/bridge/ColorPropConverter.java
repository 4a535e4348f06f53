// Stand-in for React Native's ColorPropConverter: a number is the color itself; a map's "semantic"
// paths (@[pkg:]type/name resources, ?[pkg:]attr/name theme attributes) give the first that resolves.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import java.util.List;

public final class ColorPropConverter {
    private ColorPropConverter() {
    }

    public static Integer getColor(Object value, Context context) {
        if (value == null) return null;
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof ReadableMap && ((ReadableMap) value).get("semantic") instanceof List) {
            for (Object path : (List<?>) ((ReadableMap) value).get("semantic")) {
                Integer color = resolvePath(context, String.valueOf(path));
                if (color != null) return color;
            }
            // Here and below, this stub throws IllegalArgumentException where React Native throws
            // its JSApplicationCausedNativeException.
            throw new IllegalArgumentException("ColorValue: None of the paths in the `semantic` array resolved to a color");
        }
        throw new IllegalArgumentException("ColorValue: the value must be a number or Object.");
    }

    private static Integer resolvePath(Context context, String path) {
        if (path.length() < 2 || (path.charAt(0) != '@' && path.charAt(0) != '?')) return null;
        boolean attr = path.charAt(0) == '?';
        String rest = path.substring(1);
        String pkg = context.getPackageName();
        int colon = rest.indexOf(':');
        if (colon >= 0) {
            pkg = rest.substring(0, colon);
            rest = rest.substring(colon + 1);
        }
        int slash = rest.indexOf('/');
        String type = slash < 0 ? "attr" : rest.substring(0, slash);
        Resources res = context.getResources();
        int id = res.getIdentifier(rest.substring(slash + 1), type, pkg);
        if (id == 0) return null;
        try {
            if (!attr) return res.getColor(id, context.getTheme());
            TypedValue out = new TypedValue();
            return context.getTheme().resolveAttribute(id, out, true) ? out.data : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}

package unnamed;

import java.util.Map;

/** Arguments bound by their parameter's type key. */
public final class MapBinding implements ParameterBinding {
    public final int kind;
    public final Map arguments;

    public MapBinding(int kind, Map arguments) {
        this.kind = kind;
        this.arguments = arguments;
    }
}

package unnamed;

import java.util.List;

/** A callable with its declared parameters, the extension receiver first when it has one. */
public final class ParameterOwner {
    private final List<DeclaredParameter> parameters;

    public ParameterOwner(List<DeclaredParameter> parameters) {
        this.parameters = parameters;
    }

    public List<DeclaredParameter> getParameters() {
        return parameters;
    }
}

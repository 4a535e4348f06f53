package unnamed;

/** The arguments of a call bound to a callable's parameters. */
public interface ParameterBinding {
}

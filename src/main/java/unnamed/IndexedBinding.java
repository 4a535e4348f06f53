/*
 * Holds a call's parameters and arguments paired by position, the argument at index i going to
 * parameter i, with hasReceiver telling whether a receiver is part of the call; the constructor
 * keeps the arrays it is given.
 */
package unnamed;

/** Arguments bound to the parameters in the same position. */
public final class IndexedBinding implements ParameterBinding {
    public final DeclaredParameter[] parameters;
    public final ArgumentValue[] arguments;
    public final boolean hasReceiver;

    public IndexedBinding(DeclaredParameter[] parameters, ArgumentValue[] arguments, boolean hasReceiver) {
        this.parameters = parameters;
        this.arguments = arguments;
        this.hasReceiver = hasReceiver;
    }
}

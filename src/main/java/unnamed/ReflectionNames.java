package unnamed;

public abstract class ReflectionNames {
    public static final SymbolName GET_FIRST_NAME = SymbolName.of("getFirst");
    public static final SymbolName GET_LAST_NAME = SymbolName.of("getLast");
}

package unnamed;

public abstract class EnumIndexMap {
    public static final int[] ORDINAL_INDEX;

    static {
        int[] ordinalIndex = new int[ModuleLogger.entries(3).length];
        try {
            ordinalIndex[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        ORDINAL_INDEX = ordinalIndex;
    }
}

package unnamed;

public final class UnitValue extends BaseValue {
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public final BaseValue getSelf() {
        return INSTANCE;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof UnitValue;
    }

    @Override
    public final int hashCode() {
        return UnitValue.class.hashCode();
    }
}

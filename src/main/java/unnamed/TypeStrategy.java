/*
 * A strategy picked by a type number (CommonUtils.createForType): it reports the type it serves.
 */
package unnamed;

public abstract class TypeStrategy {
    public abstract int getType();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(type=" + getType() + ")";
    }
}

/*
 * The strategy for type 1 (see CommonUtils.createForType).
 */
package unnamed;

public final class AlternateStrategy extends TypeStrategy {
    @Override
    public int getType() {
        return 1;
    }
}

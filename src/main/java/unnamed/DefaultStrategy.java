/*
 * The strategy for type 0 and every type without its own (see CommonUtils.createForType).
 */
package unnamed;

public final class DefaultStrategy extends TypeStrategy {
    @Override
    public int getType() {
        return 0;
    }
}

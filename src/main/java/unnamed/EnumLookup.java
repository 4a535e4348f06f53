/* Finds the enum constant for a wire number. */
package unnamed;

public interface EnumLookup {
    Object forNumber(int number);
}

/*
 * FIPS compatibility of an algorithm: mode 0 needs no FIPS module, mode 1 is an algorithm that
 * FIPS-only mode does not allow, so it is compatible only while FIPS-only mode is off.
 */
package unnamed;

public final class FipsModes {
    public static volatile boolean fipsOnly;

    private FipsModes() {
    }

    public static boolean isCompatible(int mode) {
        return mode != 1 || !fipsOnly;
    }
}

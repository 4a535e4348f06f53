/*
 * A metadata version such as 1.9.0: equal when all its numbers are.
 */
package unnamed;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Equality and hashing both go through the whole numbers array, so two versions match only when
 * their sequences match element by element. For example, 1.9 and 1.9.0 are different.
 */
public final class VersionInfo {
    private final int[] numbers;

    /**
     * The argument is cloned, so changing the caller's array later cannot change this version or
     * its hash.
     */
    public VersionInfo(int... numbers) {
        this.numbers = numbers.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VersionInfo && Arrays.equals(((VersionInfo) other).numbers, this.numbers);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.numbers);
    }

    @Override
    public String toString() {
        // The numbers are joined with dots, so new VersionInfo(1, 9, 0) prints 1.9.0.
        return Arrays.stream(this.numbers).mapToObj(String::valueOf).collect(Collectors.joining("."));
    }
}

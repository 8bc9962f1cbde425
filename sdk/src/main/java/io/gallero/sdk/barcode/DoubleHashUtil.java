/*
 * Adds Double.hashCode of value to hash, then multiplies by prime, wrapping on overflow.
 */
package io.gallero.sdk.barcode;

public abstract class DoubleHashUtil {
    public static int combineDoubleHash(double value, int hash, int prime) {
        return (hash + Double.hashCode(value)) * prime;
    }
}

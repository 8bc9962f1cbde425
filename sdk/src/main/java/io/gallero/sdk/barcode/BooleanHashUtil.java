/*
 * Adds the boolean's hash to hash, then multiplies by prime, wrapping on int overflow.
 */
package io.gallero.sdk.barcode;

public abstract class BooleanHashUtil {
    public static int combineBooleanHash(boolean value, int hash, int prime) {
        return (hash + Boolean.hashCode(value)) * prime;
    }
}

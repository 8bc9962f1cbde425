/*
 * Adds value itself, its Integer hash, to hash and then multiplies by prime; for example, value 2,
 * hash 3 and prime 31 give 155.
 */
package io.gallero.sdk.barcode;

public abstract class IntHashUtil {
    public static int combineIntHash(int value, int hash, int prime) {
        return (hash + Integer.hashCode(value)) * prime;
    }
}

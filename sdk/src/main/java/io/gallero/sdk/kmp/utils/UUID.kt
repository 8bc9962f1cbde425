/*
 * Wraps java.util.UUID in a shared type; toString and toJavaUUID both expose the wrapped value
 * unchanged.
 */
package io.gallero.sdk.kmp.utils

public class UUID(internal val value: java.util.UUID) {

    override fun toString(): String {
        return value.toString()
    }

    internal fun toJavaUUID(): java.util.UUID {
        return value
    }

    companion object {

        public fun random(): UUID {
            return UUID(java.util.UUID.randomUUID())
        }

        /**
         * Malformed text makes java.util.UUID.fromString throw IllegalArgumentException.
         */
        public fun fromString(value: String): UUID {
            return UUID(java.util.UUID.fromString(value))
        }

    }

}

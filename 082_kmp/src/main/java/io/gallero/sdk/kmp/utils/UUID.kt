package io.gallero.sdk.kmp.utils

public actual class UUID(internal val value: java.util.UUID) {

    override fun toString(): String {
        return value.toString()
    }

    internal fun toJavaUUID(): java.util.UUID {
        return value
    }

    actual companion object {

        public actual fun random(): UUID {
            return UUID(java.util.UUID.randomUUID())
        }

        /**
         * Throws IllegalArgumentException when the string is not in the standard hyphenated UUID
         * form.
         */
        public actual fun fromString(value: String): UUID {
            return UUID(java.util.UUID.fromString(value))
        }

    }

}

package io.gallero.sdk.barcode

/**
 * Enum of MsiPlessey checksum algorithms.
 */
enum class MsiPlesseyChecksumAlgorithm {
    MOD_10,
    MOD_11_IBM,
    MOD_11_NCR,
    MOD_10_10,
    MOD_11_10_IBM,
    MOD_11_10_NCR;

    /**
     * Serializes this [MsiPlesseyChecksumAlgorithm] to [String].
     */
    fun toJson(): String = name

    /**
     * Renaming a constant changes the JSON text, because both directions use the constant name.
     */
    companion object {

        /**
         * Deserializes [json] into [MsiPlesseyChecksumAlgorithm].
         */
        @JvmStatic
        fun fromJson(json: String): MsiPlesseyChecksumAlgorithm = valueOf(json)
    }
}

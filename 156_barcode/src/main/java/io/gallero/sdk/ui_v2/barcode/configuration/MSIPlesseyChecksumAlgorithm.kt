/*
 * Converts the seven checksum algorithm choices to and from JSON strings that are spelled exactly
 * like the constant names, so toJson and fromJson round-trip every value.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MSIPlesseyChecksumAlgorithm {
    NONE,
    MOD_10,
    MOD_11_IBM,
    MOD_11_NCR,
    MOD_1010,
    MOD_1110_IBM,
    MOD_1110_NCR;

    /**
     * Because this when is exhaustive, a new constant won't compile until it gets a string here,
     * but fromJson's else branch lets it be missed there.
     */
    fun toJson(): String {
        return when (this) {
            NONE -> "NONE"
            MOD_10 -> "MOD_10"
            MOD_11_IBM -> "MOD_11_IBM"
            MOD_11_NCR -> "MOD_11_NCR"
            MOD_1010 -> "MOD_1010"
            MOD_1110_IBM -> "MOD_1110_IBM"
            MOD_1110_NCR -> "MOD_1110_NCR"
        }
    }

    companion object {
        fun fromJson(value: String): MSIPlesseyChecksumAlgorithm {
            return when (value) {
                "NONE" -> NONE
                "MOD_10" -> MOD_10
                "MOD_11_IBM" -> MOD_11_IBM
                "MOD_11_NCR" -> MOD_11_NCR
                "MOD_1010" -> MOD_1010
                "MOD_1110_IBM" -> MOD_1110_IBM
                "MOD_1110_NCR" -> MOD_1110_NCR
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}

/*
 * Lists the MSI Plessey checksum choices, converted by exact constant name; valueOf throws on an
 * unknown name.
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

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }

    fun toJson(): String = name
}

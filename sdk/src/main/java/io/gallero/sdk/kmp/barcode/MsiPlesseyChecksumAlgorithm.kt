/*
 * Enumerates MSI Plessey checksum algorithms; JSON conversion uses the exact constant name, and
 * fromJson throws on unknown strings.
 */
package io.gallero.sdk.kmp.barcode

import kotlinx.serialization.json.JsonPrimitive

enum class MsiPlesseyChecksumAlgorithm {
    MOD_10,
    MOD_11_IBM,
    MOD_11_NCR,
    MOD_10_10,
    MOD_11_10_IBM,
    MOD_11_10_NCR;

    companion object {
        fun fromJson(json: String): MsiPlesseyChecksumAlgorithm = valueOf(json)
    }

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

}

package io.gallero.sdk.ui.configuration.json

/** The MSI Plessey checksum algorithms as the JSON configuration names them; NONE maps to no algorithm. */
enum class JsonMSIPlesseyChecksumAlgorithm {
    NONE,
    MOD_10,
    MOD_11_IBM,
    MOD_11_NCR,
    MOD_1010,
    MOD_1110_IBM,
    MOD_1110_NCR
}

/*
 * Names seven MSI Plessey checksum choices, including None, as constants.
 */
package io.gallero.sdk.ui.configuration.json

enum class MSIPlesseyChecksumAlgorithm {
    None,
    Mod10,
    Mod11IBM,
    Mod11NCR,
    Mod1010,
    Mod1110IBM,
    Mod1110NCR
}

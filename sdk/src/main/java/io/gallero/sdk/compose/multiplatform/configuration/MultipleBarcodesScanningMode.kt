/*
 * Maps two scanning modes to and from their exact constant names; unknown or miscased names throw.
 */
package io.gallero.sdk.compose.multiplatform.configuration

enum class MultipleBarcodesScanningMode {
    COUNTING,
    UNIQUE;

    fun toJson(): String {
        return name
    }

    companion object {
        fun fromJson(json: String): MultipleBarcodesScanningMode {
            return valueOf(json)
        }
    }
}

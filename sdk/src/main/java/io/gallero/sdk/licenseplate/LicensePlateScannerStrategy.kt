/*
 * Two license plate scanning strategies, serialized to and from JSON by their exact constant name.
 */
package io.gallero.sdk.licenseplate

enum class LicensePlateScannerStrategy {
    CLASSIC,
    ML;

    fun toJson(): String {
        return name
    }

    companion object {
        /**
         * Unknown or differently cased names make valueOf throw IllegalArgumentException.
         */
        @JvmStatic
        fun fromJson(json: String): LicensePlateScannerStrategy = LicensePlateScannerStrategy.valueOf(json)
    }

}

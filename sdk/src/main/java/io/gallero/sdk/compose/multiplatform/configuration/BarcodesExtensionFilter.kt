/*
 * Three barcode extension filter modes round-trip through JSON by constant name; fromJson throws
 * on unknown names.
 */
package io.gallero.sdk.compose.multiplatform.configuration

enum class BarcodesExtensionFilter {
    NO_FILTER,
    ONLY_WITH_EXTENSIONS,
    ONLY_WITHOUT_EXTENSIONS;

    fun toJson(): String = name

    companion object {
        fun fromJson(json: String): BarcodesExtensionFilter = BarcodesExtensionFilter.valueOf(json)
    }
}

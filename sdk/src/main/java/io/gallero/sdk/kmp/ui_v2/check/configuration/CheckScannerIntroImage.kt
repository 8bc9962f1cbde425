/*
 * Builds one of three intro image kinds for the check scanner from a map whose "_type" entry names
 * the kind, and offers one shortcut factory per kind.
 */
package io.gallero.sdk.kmp.ui_v2.check.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

sealed class CheckScannerIntroImage {
    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    companion object {
        /**
         * Lets callers write CheckScannerIntroImage(map). A missing or unrecognized "_type"
         * reaches the else branch and throws IllegalArgumentException naming that value.
         */
        operator fun invoke(source: Map<String, Any?>): CheckScannerIntroImage {
            return when (source["_type"]) {
                "CheckIntroDefaultImage" -> CheckIntroDefaultImage(source)
                "CheckNoImage" -> CheckNoImage(source)
                "CheckIntroCustomImage" -> CheckIntroCustomImage(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        fun checkIntroDefaultImage() = CheckIntroDefaultImage()

        fun checkNoImage() = CheckNoImage()

        fun checkIntroCustomImage(uri: String) = CheckIntroCustomImage(uri)
    }
}

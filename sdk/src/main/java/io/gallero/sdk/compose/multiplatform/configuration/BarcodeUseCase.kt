/*
 * Base type for the three scanning modes, built from a map by matching its _type string to a
 * subclass.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import kotlinx.serialization.json.JsonObject

sealed class BarcodeUseCase {
    abstract val _type: String

    abstract fun toJson(): JsonObject

    companion object {
        /**
         * Matching is exact on the string. A missing _type reaches the else branch as null and
         * throws, with the value named in the message.
         */
        operator fun invoke(source: Map<String, Any?>): BarcodeUseCase {
            return when (source["_type"]) {
                "SingleScanningMode" -> SingleScanningMode(source)
                "MultipleScanningMode" -> MultipleScanningMode(source)
                "FindAndPickScanningMode" -> FindAndPickScanningMode(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         * These shortcuts return each mode's default() without naming the subclass.
         */
        fun singleScanningMode() = SingleScanningMode.default()
        fun multipleScanningMode() = MultipleScanningMode.default()
        fun findAndPickScanningMode() = FindAndPickScanningMode.default()
    }
}

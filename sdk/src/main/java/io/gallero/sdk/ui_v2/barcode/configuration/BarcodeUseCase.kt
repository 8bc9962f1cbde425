/*
 * Sealed base for the three scanning modes. Each mode must provide a copy of itself and a JSON
 * form. The companion reads the _type entry of a map to choose which subclass to build, then hands
 * the whole map to that subclass. It also offers a factory with no arguments for each mode.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject
import kotlin.jvm.JvmStatic

@Immutable
sealed class BarcodeUseCase : Parcelable {

    abstract val _type: String

    abstract fun clone(): BarcodeUseCase

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        /**
         * Any _type other than the three names, including a missing key, throws
         * IllegalArgumentException.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeUseCase = when (source["_type"]) {
            "SingleScanningMode" -> SingleScanningMode(source)
            "MultipleScanningMode" -> MultipleScanningMode(source)
            "FindAndPickScanningMode" -> FindAndPickScanningMode(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        @JvmStatic
        fun singleScanningMode(): SingleScanningMode = SingleScanningMode()

        @JvmStatic
        fun multipleScanningMode(): MultipleScanningMode = MultipleScanningMode()

        @JvmStatic
        fun findAndPickScanningMode(): FindAndPickScanningMode = FindAndPickScanningMode()
    }
}

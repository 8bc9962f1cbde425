/*
 * Creates BarcodeUseCase values either directly through the companion factory methods or from a
 * decoded JSON-style map. In the map case, its "typeName" entry picks which concrete mode to
 * build. Each subclass reports its own typeName, which is the key that map dispatch matches
 * against.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

@Immutable
sealed class BarcodeUseCase: Parcelable {

    companion object {

        fun singleScanningMode(): SingleScanningMode {
            return SingleScanningMode()
        }

        fun multipleScanningMode(): MultipleScanningMode {
            return MultipleScanningMode()
        }

        fun findAndPickScanningMode(): FindAndPickScanningMode {
            return FindAndPickScanningMode()
        }

        /**
         * A map holding only the typeName key (size 1) gets the no-argument constructor, so
         * {"typeName": "MultipleScanningMode"} yields MultipleScanningMode(). Any extra entry
         * makes it pass the whole map, typeName included, to the map constructor.
         */
        operator fun invoke(json: Map<String, *>): BarcodeUseCase {
            return when (json["typeName"]) {
                "SingleScanningMode" -> {
                    (if (json.size > 1) SingleScanningMode(json) else SingleScanningMode())
                }
                "MultipleScanningMode" -> {
                    (if (json.size > 1) MultipleScanningMode(json) else MultipleScanningMode())
                }
                "FindAndPickScanningMode" -> {
                    (if (json.size > 1) FindAndPickScanningMode(json) else FindAndPickScanningMode())
                }
                else -> {
                    // A missing, null or unrecognised typeName fails here instead of falling back
                    // to a default mode.
                    throw IllegalArgumentException("Unknown child class name: ${(json["typeName"])}")
                }
            }
        }

        operator fun invoke(): BarcodeUseCase {
            throw java.lang.RuntimeException("Unknown type name: ")
        }
    }

    abstract val typeName: String

}

/*
 * Defines one wrapper type for each native scanner setting, so callers can handle settings with an
 * exhaustive when over the sealed hierarchy.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import androidx.annotation.DrawableRes
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm

sealed class BarcodeScannerNativeParam {
    class DelayAfterFocusCompleteMs(
        val value: Long
    ) : BarcodeScannerNativeParam()

    class MsiPlesseyChecksumAlgorithms(
        val value: Set<MsiPlesseyChecksumAlgorithm>
    ) : BarcodeScannerNativeParam()

    class CancelButtonIcon(
        @DrawableRes val value: Int
    ) : BarcodeScannerNativeParam()

    /**
     * Carries the filter class itself, not an instance of it.
     */
    class BarcodeFilter(
        val value: Class<out IBarcodeFilter>
    ) : BarcodeScannerNativeParam()

    class CameraZoomRatio(
        val value: Float
    ) : BarcodeScannerNativeParam()
}

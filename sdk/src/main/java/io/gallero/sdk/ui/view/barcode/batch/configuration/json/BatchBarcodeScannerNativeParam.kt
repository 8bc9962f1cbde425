/*
 * Wraps each native configuration setting in its own subclass of a sealed type. A when over the
 * list built by the iterator extension can then be exhaustive, and each branch gets a value of the
 * right type with no null checks.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import androidx.annotation.DrawableRes
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper

sealed class BatchBarcodeScannerNativeParam {

    /**
     * Each value is taken as given, so a zero or negative delay passes through unchanged.
     */
    class DelayAfterFocusCompleteMs(val value: Long) : BatchBarcodeScannerNativeParam()

    class SuccessfulScanningInterval(val value: Long) : BatchBarcodeScannerNativeParam()

    class MsiPlesseyChecksumAlgorithms(val value: Set<MsiPlesseyChecksumAlgorithm>) : BatchBarcodeScannerNativeParam()

    /**
     * The annotation keeps the drawable-resource lint check on the icon id after it leaves the
     * configuration.
     */
    class CancelButtonIcon(@DrawableRes val value: Int) : BatchBarcodeScannerNativeParam()

    class BarcodeFilter(val value: Class<out IBarcodeFilter>) : BatchBarcodeScannerNativeParam()

    class FormattedDataMapper(val value: Class<out FormattedBarcodeDataMapper>) : BatchBarcodeScannerNativeParam()

    class CameraZoomRatio(val value: Float) : BatchBarcodeScannerNativeParam()

}

/*
 * Turns a BarcodeScannerNativeConfiguration into a list of typed BarcodeScannerNativeParam values,
 * one for each property that is set. Java code calls it as a static method on
 * BarcodeScannerNativeConfigurationKt.
 */
@file:JvmName("BarcodeScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeParam.BarcodeFilter
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeParam.CameraZoomRatio
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeParam.CancelButtonIcon
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeParam.DelayAfterFocusCompleteMs
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms

fun BarcodeScannerNativeConfiguration.getIterator(): List<BarcodeScannerNativeParam> {
    // The order comes from these arguments, not from the constructor. With only
    // delayAfterFocusCompleteMs=300 and cameraZoomRatio=2.0 set, the result is
    // [DelayAfterFocusCompleteMs(300), CameraZoomRatio(2.0)], and a configuration with every
    // property null gives an empty list.
    return listOfNotNull(
        msiPlesseyChecksumAlgorithms?.let { MsiPlesseyChecksumAlgorithms(it) },
        cancelButtonIcon?.let { CancelButtonIcon(it) },
        barcodeFilter?.let{ BarcodeFilter(it) },
        delayAfterFocusCompleteMs?.let{ DelayAfterFocusCompleteMs(it) },
        cameraZoomRatio?.let { CameraZoomRatio(it) }
    )
}

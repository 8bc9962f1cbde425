package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

/**
 * The barcode engine mode that the plug-in's options name (SBNWBarcodeDetectionParameters'
 * "engineMode"): the current scanner's engine mode of that exact name. Any other name throws
 * SBSDKOptionNotHandled, as the other option converters do.
 */
fun String.toSdkEngineMode(): BarcodeScannerEngineMode =
    BarcodeScannerEngineMode.entries.firstOrNull { it.name == this } ?: throw SBNWCommonExceptions.SBSDKOptionNotHandled(this)

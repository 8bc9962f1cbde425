package io.gallero.sdk.barcode

/**
 * Generic implementation for a result handler.
 */
abstract class BarcodeDetectorResultHandler : BarcodeDetectorFrameHandler.ResultHandler

package io.gallero.sdk.ui.barcode_scanner.view

import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Termination check keyed only to whether the barcode scanner SDK is initialized.
 */
class BarcodeGalleroSdkTerminateCondition : TerminateCondition {

    override fun terminateOnCreate(): Boolean {
        // Skip creation while the SDK is not initialized
        return !GalleroBarcodeScannerSDKInitializer.isInitialized()
    }
}

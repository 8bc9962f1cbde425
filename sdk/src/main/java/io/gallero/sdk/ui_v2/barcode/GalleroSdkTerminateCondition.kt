/*
 * Makes the scanner activity terminate on creation whenever the barcode scanner SDK is not
 * initialized.
 */
package io.gallero.sdk.ui_v2.barcode

import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition

class GalleroSdkTerminateCondition : TerminateCondition {

    override fun terminateOnCreate() = !GalleroBarcodeScannerSDKInitializer.isInitialized()
}

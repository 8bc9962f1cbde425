/*
 * Serves as a DisposableEffect result so that leaving composition stops the camera preview; a null
 * view or controller does nothing.
 */
package io.gallero.sdk.compose.barcode.ui

import androidx.compose.runtime.DisposableEffectResult

import io.gallero.sdk.barcode.ui.BarcodeScannerView

internal class StopPreviewOnDispose(
    private val scannerView: BarcodeScannerView?,
) : DisposableEffectResult {

    override fun dispose() {
        scannerView?.viewController?.stopPreview()
    }
}

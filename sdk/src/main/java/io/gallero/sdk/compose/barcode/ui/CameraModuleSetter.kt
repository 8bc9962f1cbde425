/*
 * Maps the Compose-layer camera module onto the SDK camera enum and applies it to the scanner
 * view's camera configuration; a null view or configuration means nothing is set.
 */
package io.gallero.sdk.compose.barcode.ui

import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraModule

internal class CameraModuleSetter(
    private val cameraModule: CameraModule,
    private val scannerView: BarcodeScannerView?,
) {

    fun execute() {
        val mappedModule = when (cameraModule) {
            CameraModule.FRONT -> io.gallero.sdk.camera.CameraModule.FRONT
            // BACK_WIDEST has no separate SDK value here, so it falls back to the plain back
            // camera.
            CameraModule.BACK, CameraModule.BACK_WIDEST -> io.gallero.sdk.camera.CameraModule.BACK
        }

        scannerView?.cameraConfiguration?.setCameraModule(mappedModule)
    }
}

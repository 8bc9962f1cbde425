/*
 * Holds the settings for a barcode camera screen. The defaults are the back camera, detection on,
 * flash off and full HD live resolution. Because it is a data class, copy() can change one setting
 * and keep the rest.
 */
package io.gallero.sdk.compose.bundle

import androidx.annotation.FloatRange
import androidx.compose.runtime.Immutable
import io.gallero.sdk.kmp.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.kmp.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.kmp.ui_v2.common.configuration.CameraModule

@Immutable
data class BarcodeCameraConfiguration(
    val detectionEnabled: Boolean = true,
    val flashEnabled: Boolean = false,
    val hardwareButtonsEnabled: Boolean = true,
    val cameraZoomFactor: Float = 0f,
    val cameraZoomRange: FloatRange = FloatRange(from = 1.0, to = 12.0),
    val cameraModule: CameraModule = CameraModule.BACK,
    val minFocusDistanceLock: Boolean = false,
    val scannerConfiguration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(),

    val overlayConfiguration: SelectionOverlay = SelectionOverlay(),
    val finderConfiguration: FinderViewConfiguration = FinderViewConfiguration(),
    val cameraLiveScannerResolution: CameraLiveScannerResolution = CameraLiveScannerResolution.FULL_HD
)

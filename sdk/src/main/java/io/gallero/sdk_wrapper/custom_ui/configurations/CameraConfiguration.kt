/*
 * Holds the camera settings for the custom scanner views as an immutable value, and every field
 * defaults to a constant in the companion object. As a data class, it can be varied with copy and
 * is compared by value.
 */
package io.gallero.sdk_wrapper.custom_ui.configurations

import androidx.annotation.Keep

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution

@Keep
data class CameraConfiguration(
    /**
     * Flag indicating that flash is enabled.
     */
    val flashEnabled: Boolean = DEFAULT_FLASH_ENABLED,
    /**
     * Current camera zoom value.
     */
    val cameraZoomValue: Float = DEFAULT_CAMERA_ZOOM_VALUE,
    /**
     * Allowed camera zoom range.
     */
    val cameraZoomRange: ZoomRangeWrapper = DEFAULT_CAMERA_ZOOM_RANGE,
    /**
     * Camera module used for scanning operations.
     */
    val cameraModule: CameraModule = DEFAULT_CAMERA_MODULE,
    /**
     * Camera preview mode defines how the camera image is scaled in the View.
     */
    val cameraPreviewMode: CameraPreviewMode = DEFAULT_CAMERA_PREVIEW_MODE,
    /**
     * Defines minimum focus distance lock. When set to true, the autofocus is never applied below the specified minimum focus distance. Otherwise, autofocus triggered.
     */
    val minFocusDistanceLock: Boolean = DEFAULT_MIN_FOCUS_DISTANCE_LOCK,
    /**
     * Flag indicating that touch to focus is enabled.
     */
    val touchToFocusEnabled: Boolean = DEFAULT_TOUCH_TO_FOCUS_ENABLED,
    /**
     * Defines the camera live scanner resolution value.
     */
    val cameraLiveScannerResolution: CameraLiveScannerResolution = DEFAULT_CAMERA_LIVE_SCANNER_RESOLUTION,
) {
    companion object {
        const val DEFAULT_FLASH_ENABLED = false
        const val DEFAULT_CAMERA_ZOOM_VALUE = 1F
        /**
         * This single shared instance is the default range for every configuration that does not
         * supply its own.
         */
        val DEFAULT_CAMERA_ZOOM_RANGE = ZoomRangeWrapper()
        val DEFAULT_CAMERA_MODULE = CameraModule.BACK
        val DEFAULT_CAMERA_PREVIEW_MODE = CameraPreviewMode.FILL_IN
        const val DEFAULT_MIN_FOCUS_DISTANCE_LOCK = false
        const val DEFAULT_TOUCH_TO_FOCUS_ENABLED = true
        val DEFAULT_CAMERA_LIVE_SCANNER_RESOLUTION = CameraLiveScannerResolution.FULL_HD
    }
}

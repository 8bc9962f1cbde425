package io.gallero.sdk.camera

/**
 * How the camera preview is scaled into its view: [FIT_IN] shows the whole frame, [FILL_IN] covers
 * the view and crops the frame's overflow.
 */
enum class CameraPreviewMode {
    FIT_IN,
    FILL_IN,
}

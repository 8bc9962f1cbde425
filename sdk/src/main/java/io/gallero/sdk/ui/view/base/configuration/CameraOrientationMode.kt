package io.gallero.sdk.ui.view.base.configuration

/**
 * The orientation a camera screen is locked to; no lock is expressed as null.
 */
enum class CameraOrientationMode {
    PORTRAIT,
    LANDSCAPE,
}

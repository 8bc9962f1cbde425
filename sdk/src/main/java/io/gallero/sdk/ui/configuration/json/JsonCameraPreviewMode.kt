package io.gallero.sdk.ui.configuration.json

/** How the camera preview fills its view, as the JSON configuration names it. */
enum class JsonCameraPreviewMode {
    FILL_IN,
    FIT_IN
}

package io.gallero.sdk.ui.configuration.json

/** The camera a screen opens, as the JSON configuration names it. */
enum class JsonCameraModule {
    FRONT,
    BACK,
    BACK_WIDEST
}

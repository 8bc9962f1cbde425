package io.gallero.sdk.ui.configuration.json

/** The orientation lock, as the JSON configuration names it; NONE is no lock. */
enum class JsonOrientationLockMode {
    NONE,
    PORTRAIT,
    LANDSCAPE
}

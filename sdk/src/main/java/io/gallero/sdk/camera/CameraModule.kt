package io.gallero.sdk.camera

/**
 * The camera that a camera view opens.
 */
enum class CameraModule {
    FRONT,
    BACK,
}

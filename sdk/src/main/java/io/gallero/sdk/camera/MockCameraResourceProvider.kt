package io.gallero.sdk.camera

/**
 * Gives the mock camera its image files: the one shown as preview frames and the one returned as the
 * taken picture. Paths or file: URIs.
 */
interface MockCameraResourceProvider {

    fun getFrameImagePath(): String

    // Path of the captured image; null unless overridden.
    fun getCapturedImagePath(): String? = null
}

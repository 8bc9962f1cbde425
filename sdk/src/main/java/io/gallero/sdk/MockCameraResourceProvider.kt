package io.gallero.sdk

/**
 * Implementers need only supply frameImagePath, because capturedImagePath already defaults to
 * null.
 */
interface MockCameraResourceProvider {

    val frameImagePath: String

    // Path of the captured image; null unless overridden.
    val capturedImagePath: String? get() = null
}

package io.gallero.sdk.exceptions.imageprocessing

/**
 * Thrown when the ML image processor's model blobs are not in the app's assets.
 */
class ImageProcessorBlobRuntimeException(message: String) : RuntimeException(message)

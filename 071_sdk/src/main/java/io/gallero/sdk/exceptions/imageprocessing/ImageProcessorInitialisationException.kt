package io.gallero.sdk.exceptions.imageprocessing

/**
 * Exception which is thrown when some functionalities requires initialisation of ImageProcessor is called but
 * it's not done yet.
 */
class ImageProcessorInitialisationException(override val message: String?) : UnsupportedOperationException()

/*
 * Signals a failed image processor setup as an UnsupportedOperationException carrying the caller's
 * message.
 */
package io.gallero.sdk.exceptions.imageprocessing

class ImageProcessorInitialisationException(
    override val message: String?
) : UnsupportedOperationException()

/*
 * Defines an UnsupportedOperationException subtype whose nullable message comes from overriding
 * the message property rather than the superclass constructor.
 */
package io.gallero.sdk.exceptions.imageprocessing

class ImageProcessorInitialisationException(override val message: String?): UnsupportedOperationException()

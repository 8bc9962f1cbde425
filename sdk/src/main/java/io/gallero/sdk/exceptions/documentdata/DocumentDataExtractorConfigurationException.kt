/*
 * Defines an IllegalArgumentException subtype that hands its message to the superclass
 * constructor, so IllegalArgumentException handlers also catch it.
 */
package io.gallero.sdk.exceptions.documentdata

class DocumentDataExtractorConfigurationException(message: String): IllegalArgumentException(message)

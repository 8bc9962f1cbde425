/*
 * Defines an IOException subtype whose nullable message comes from an overridden message property
 * rather than the superclass constructor.
 */
package io.gallero.sdk.exceptions.imageprocessing

import java.io.IOException

class BitmapAccessException(override val message: String?): IOException()

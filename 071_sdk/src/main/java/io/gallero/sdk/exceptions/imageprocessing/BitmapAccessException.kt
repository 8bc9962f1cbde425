package io.gallero.sdk.exceptions.imageprocessing

import java.io.IOException

/**
 * Exception thrown when certain operations are called but access to android bitmap data is not accessible.
 */
class BitmapAccessException(override val message: String?) : IOException()

/*
 * Signals a failed bitmap access as an IOException whose message the caller supplies.
 */
package io.gallero.sdk.exceptions.imageprocessing

import java.io.IOException

class BitmapAccessException(
    override val message: String?
) : IOException()

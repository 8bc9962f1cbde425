package io.gallero.sdk.exceptions.tiff

/** A filter that a TIFF page can't be written with (only binarization filters or none). */
class UnsupportedFilterException(message: String?) : IllegalArgumentException(message)

package io.gallero.sdk.exceptions.files

/**
 * A file or directory that the SDK needs can't be reached.
 */
class FileAccessException(message: String?) : RuntimeException(message)

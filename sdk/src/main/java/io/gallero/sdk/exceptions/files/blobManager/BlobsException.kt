package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

/**
 * A blob (model or data file) can't be found or copied.
 */
open class BlobsException(message: String?) : IOException(message)

/**
 * The directory for blobs can't be made.
 */
class BlobsDirectoryException(message: String?) : BlobsException(message)

/**
 * A blob that a feature needs is missing when it runs.
 */
open class BlobRuntimeException(message: String?) : RuntimeException(message)

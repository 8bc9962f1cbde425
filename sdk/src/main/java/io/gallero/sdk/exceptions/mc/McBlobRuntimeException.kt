/*
 * Blob runtime exception subtype that passes its nullable message unchanged to
 * BlobRuntimeException.
 */
package io.gallero.sdk.exceptions.mc

import io.gallero.sdk.exceptions.files.blobManager.BlobRuntimeException

class McBlobRuntimeException(message: String?) : BlobRuntimeException(message)

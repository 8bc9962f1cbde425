/*
 * Defines a document-specific exception type that forwards its nullable message unchanged to
 * BlobRuntimeException.
 */
package io.gallero.sdk.exceptions.document

import io.gallero.sdk.exceptions.files.blobManager.BlobRuntimeException

class DocumentBlobRuntimeException(message: String?) :
    BlobRuntimeException(message)

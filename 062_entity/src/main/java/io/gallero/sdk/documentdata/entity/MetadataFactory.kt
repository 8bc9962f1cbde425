package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument

// Wraps the given child document in a Metadata object
object MetadataFactory {
    /**
     * The result wraps normalizedField alone. The value of field does not affect it.
     */
    fun create(field: GenericDocument, normalizedField: GenericDocument): Metadata {
        return Metadata(normalizedField)
    }
}

package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument

// Wraps the given child document in a Metadata object
object MetadataFactory {
    /**
     * The result wraps documentField alone (a null documentField throws NullPointerException). The value of field does not affect it.
     */
    fun create(field: GenericDocument?, documentField: GenericDocument?): Metadata {
        return Metadata(documentField!!)
    }
}

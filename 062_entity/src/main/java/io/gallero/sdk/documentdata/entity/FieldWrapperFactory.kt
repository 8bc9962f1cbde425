package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldWrapper

object FieldWrapperFactory {
    /**
     * The result wraps normalizedField alone. The value of field does not affect it.
     */
    fun create(field: Field, normalizedField: Field): FieldWrapper {
        return FieldWrapper(normalizedField)
    }
}

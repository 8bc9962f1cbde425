package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldWrapper

object FieldWrapperFactory {
    /**
     * The result wraps documentField alone (a null documentField throws NullPointerException). The value of field does not affect it.
     */
    fun create(field: Field?, documentField: Field?): FieldWrapper {
        return FieldWrapper(documentField!!)
    }
}

package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.TextFieldWrapper

/**
 * Wraps a field that has to be present; a missing field fails with a NullPointerException.
 */
abstract class TextFieldFactory {
    companion object {
        /**
         * Checks entity before field. Callers pass the same field as both.
         */
        fun create(entity: Field?, field: Field?): TextFieldWrapper {
            entity!!
            return TextFieldWrapper(field!!)
        }
    }
}

/*
 * Base wrapper for the check classes, reading the FontType and RawString fields that each subclass
 * inherits. Its initializers run before any subclass property, so a missing RawString throws from
 * !! before subclass fields are looked up.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

open class Check(document: GenericDocument) : GenericDocumentWrapper(document) {

    object FieldNames {
        const val FONT_TYPE = "FontType"
        const val RAW_STRING = "RawString"
    }

    object NormalizedFieldNames {
        const val FONT_TYPE = "Check.FontType"
        const val RAW_STRING = "Check.RawString"
    }

    val fontType: TextFieldWrapper? = document.fieldByTypeName(FieldNames.FONT_TYPE)?.let(::TextFieldWrapper)
    val rawString: TextFieldWrapper = document.fieldByTypeName(FieldNames.RAW_STRING)!!.let(::TextFieldWrapper)
}

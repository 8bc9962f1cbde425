package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Common base for generic documents of bank checks.
 *
 * The document consists of optional and required fields.
 * Required fields always contain a value during parsing/recognition. Optional fields may be null if the field is not present on the document.
 *
 * Fields:
 * - FontType - optional
 * - RawString - required
 */
open class Check
/**
 * Creates a typed wrapper around a generic document of a check.
 */
constructor(
        document: GenericDocument
) : GenericDocumentWrapper(document) {

    // These base fields are read in the superclass constructor, before any subclass field, so a
    // missing RawString throws NullPointerException first.
    val fontType: TextFieldWrapper? = document.fieldByTypeName(FieldNames.FONT_TYPE)?.let(::TextFieldWrapper)
    val rawString: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.RAW_STRING)!!)

    object FieldNames {
        const val FONT_TYPE = "FontType"
        const val RAW_STRING = "RawString"
    }

    object NormalizedFieldNames {
        /**
         * The "Check." prefix is fixed here, not taken from a subclass type, e.g. always
         * "Check.RawString".
         */
        const val FONT_TYPE = "Check.FontType"
        const val RAW_STRING = "Check.RawString"
    }
}

package io.gallero.sdk_wrapper.document.json_helpers

import io.gallero.sdk.entity.Language
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDOcrLanguageTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {

    /**
     * A null or non-Language value writes null.
     */
    override fun modifyEnumValueToWrite(value: T?): String? = value.let {
        (it as? Language)?.let { language ->
            // Writes the first language tag of the language
            language.languageTags.firstOrNull()
                ?: language.ocrBlobLanguageTag // Falls back to the OCR blob tag when there are no language tags
        }
    }


    override fun readNonEmptyEnumValue(enumValue: String): T? {
        // A tag that languageByLanguageTag does not recognise throws SBWrapperTypeError.
        return Language.languageByLanguageTag(enumValue)?.let {
            it as? T
        } ?: throw SBExceptions.SBWrapperTypeError(enumValue)
    }
}

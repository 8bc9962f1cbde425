/*
 * Gson enum adapter for OCR languages. It writes a Language as its first language tag, or as
 * ocrBlobLanguageTag when it has none, and reads a tag back by lookup.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import io.gallero.sdk.entity.Language
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

internal class SBDOcrLanguageTypeAdapter<T: Any>(
    enumClass: Class<in T>
): SBGenericEnumTypeAdapter<T>(enumClass as Class<T>) {

    override fun modifyEnumValueToWrite(enumValue: T?): String? {
        return (enumValue as? Language)?.let {
            it.languageTags.firstOrNull() ?: it.ocrBlobLanguageTag
        }
    }

    override fun readNonEmptyEnumValue(enumValue: String): T? {
        // An unknown tag throws DecodingError rather than yielding null.
        return Language.languageByLanguageTag(enumValue)?.let {
            it as? T
        } ?: throw SBWrapperError.DecodingError("Language from $enumValue")
    }
}

/*
 * Converts Language to and from its OCR language tag string in Gson JSON. A null value writes JSON
 * null, while reading returns null for a blank tag and throws SBWrapperTypeError for a tag that
 * Language.languageByLanguageTag doesn't recognize.
 */
package io.gallero.sdk.sdk_native_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.entity.Language
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

internal class SBDWrapperOcrLanguageTypeAdapter : TypeAdapter<Language>() {

    override fun write(writer: JsonWriter?, value: Language?) {
        if (value == null || writer?.value(value.ocrBlobLanguageTag) == null) {
            writer?.nullValue()
        }
    }

    override fun read(reader: JsonReader?): Language? {
        val languageTag = reader?.nextString()
        languageTag ?: return null
        if (languageTag.isBlank()) {
            return null
        }
        val language = Language.languageByLanguageTag(languageTag)
        if (language == null) {
            throw SBWrapperExceptions.SBWrapperTypeError(languageTag)
        } else {
            return language
        }
    }
}

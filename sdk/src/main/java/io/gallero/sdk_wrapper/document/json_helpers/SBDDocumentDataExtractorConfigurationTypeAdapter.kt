/*
 * Converts a DocumentDataExtractorConfiguration to and from JSON through the configuration's own
 * org.json form, bridging Gson's streaming API and JSONObject.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import org.json.JSONObject

class SBDDocumentDataExtractorConfigurationTypeAdapter : TypeAdapter<DocumentDataExtractorConfiguration>() {

    override fun write(writer: JsonWriter?, value: DocumentDataExtractorConfiguration?) {
        // The configuration's JSON string is written raw with jsonValue. A null value writes a
        // JSON null.
        val json = value?.toJson()?.toString()
        (if (json != null) writer?.jsonValue(json) else null) ?: writer?.nullValue()
    }

    override fun read(reader: JsonReader?): DocumentDataExtractorConfiguration? {
        return when {
            reader == null -> null
            // The null token is consumed so the reader stays positioned for the next value.
            reader.peek() == JsonToken.NULL -> {
                reader.skipValue()
                null
            }
            else -> {
                // asJsonObject throws if the value is not an object.
                val jsonString = JsonParser.parseReader(reader).asJsonObject.toString()
                DocumentDataExtractorConfiguration(JSONObject(jsonString))
            }
        }
    }
}

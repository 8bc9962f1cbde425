/*
 * Serializes Page.Size as a {"width", "height"} object and reads it back. A size that is unlimited
 * in both dimensions is written as JSON null.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.persistence.page.legacy.Page
import org.json.JSONObject

class SBDLegacyPageSizeTypeAdapter : TypeAdapter<Page.Size>() {

    override fun write(writer: JsonWriter?, value: Page.Size?) {
        val json = value
            // Don't write any json if the size is unlimited, thus null
            ?.takeIf { it.width != Int.MAX_VALUE || it.height != Int.MAX_VALUE }
            ?.let { JSONObject().apply { put("width", it.width); put("height", it.height) }.toString() }

        (if (json != null) writer?.jsonValue(json) else null) ?: writer?.nullValue()
    }

    override fun read(reader: JsonReader?): Page.Size? {
        return when {
            reader == null -> null
            // A JSON null, including one written for an unlimited size, reads back as null rather
            // than as a Size.
            reader.peek() == JsonToken.NULL -> {
                reader.skipValue()
                null
            }
            else -> {
                // Both the "width" and "height" keys are required. A missing key fails on asInt.
                val json = JsonParser.parseReader(reader).asJsonObject
                Page.Size(
                    json["width"].asInt,
                    json["height"].asInt
                )
            }
        }
    }
}

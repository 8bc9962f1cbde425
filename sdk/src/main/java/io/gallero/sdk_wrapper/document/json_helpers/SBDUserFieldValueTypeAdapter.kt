/*
 * Gson adapter for UserFieldValue. It writes the value's own toJson output without escaping, and
 * reads it back by turning one JSON object into a map for the UserFieldValue factory.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.common.toMap
import io.gallero.sdk.tiffgeneration.UserFieldValue
import org.json.JSONObject

internal class SBDUserFieldValueTypeAdapter: TypeAdapter<UserFieldValue>() {

    override fun write(out: JsonWriter?, value: UserFieldValue?) {
        value?.let {
            it.toJson().toString()
        }?.let { out?.jsonValue(it) } ?: out?.nullValue()
    }

    override fun read(`in`: JsonReader?): UserFieldValue? {
        // A JSON null is consumed and read as null; a value that is not an object makes
        // asJsonObject throw before any conversion.
        if (`in`?.peek() == JsonToken.NULL) {
            `in`.skipValue()
            return null
        } else {
            return`in`?.let {
                JsonParser.parseReader(`in`).asJsonObject
            }?.let {
                JSONObject(it.toString())
            }?.let {
                UserFieldValue.invoke(it.toMap())
            }
        }
    }
}

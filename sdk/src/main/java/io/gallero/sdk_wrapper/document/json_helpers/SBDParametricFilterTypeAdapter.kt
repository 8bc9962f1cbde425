/*
 * Gson adapter for ParametricFilter that bridges Gson and org.json. A filter is written as its own
 * toJson output; reading parses one JSON object, converts it to a map and passes the map to the
 * ParametricFilter factory.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.common.toMap
import io.gallero.sdk.imageprocessing.ParametricFilter
import org.json.JSONObject

internal class SBDParametricFilterTypeAdapter: TypeAdapter<ParametricFilter>() {

    override fun write(out: JsonWriter?, value: ParametricFilter?) {
        value?.let {
            it.toJson().toString()
        }?.let { out?.jsonValue(it) } ?: out?.nullValue()
    }

    override fun read(`in`: JsonReader?): ParametricFilter? {
        // A JSON null is skipped and read as null.
        if (`in`?.peek() == JsonToken.NULL) {
            `in`.skipValue()
            return null
        } else {
            return`in`?.let {
                JsonParser.parseReader(`in`).asJsonObject
            }?.let {
                JSONObject(it.toString())
            }?.let {
                ParametricFilter.invoke(it.toMap())
            }
        }
    }
}

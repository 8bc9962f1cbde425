/*
 * Serializes a ParametricFilter as the raw JSON of its toJson() output and rebuilds one from a
 * JSON object, writing JSON null for a null value.
 */
package io.gallero.sdk.sdk_native_wrapper.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.common.toMap
import org.json.JSONObject

internal class SBDWrapperParametricFilterTypeAdapter : TypeAdapter<ParametricFilter>() {
    override fun write(writer: JsonWriter?, value: ParametricFilter?) {
        val valueJson = value?.toJson()
        val outJson = valueJson?.let { writer?.jsonValue(it.toString()) }
        if (outJson == null) {
            writer?.nullValue()
        }
    }

    override fun read(reader: JsonReader?): ParametricFilter? {
        reader ?: return null
        // The whole object is read as a Gson tree and then re-parsed with org.json, so that toMap
        // can give the plain map the ParametricFilter constructor takes; the incoming token must
        // be a JSON object.
        val rawParametricFilterJsonObject = JsonParser.parseReader(reader).asJsonObject;
        val parametricFilterJson = JSONObject(rawParametricFilterJsonObject.toString())
        val parametricFilterMap = parametricFilterJson.toMap()
        return ParametricFilter(parametricFilterMap)
    }
}

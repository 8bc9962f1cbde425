/*
 * Writes ParametricFilter values by splicing the filter's own toJson output into the stream as raw
 * JSON. Reads them by parsing a Gson object, re-parsing its text as an org.json object and passing
 * the resulting map to ParametricFilter.invoke.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.common.toMap
import io.gallero.sdk.imagefilters.ParametricFilter

import org.json.JSONObject

internal class SBDParametricFilterTypeAdapter : TypeAdapter<ParametricFilter?>() {
    override fun write(writer: JsonWriter?, value: ParametricFilter?) {
        // A null filter or a null toJson result writes JSON null.
        if (value?.toJson()?.toString()?.let { writer?.jsonValue(it) } == null) writer?.nullValue()
    }

    override fun read(reader: JsonReader?): ParametricFilter? {
        return reader?.let {
            val jsonObject: JsonObject = JsonParser.parseReader(it).asJsonObject
            ParametricFilter.invoke(JSONObject(jsonObject.toString()).toMap())
        }
    }
}

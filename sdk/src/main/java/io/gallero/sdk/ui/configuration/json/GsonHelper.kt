package io.gallero.sdk.ui.configuration.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * The Gson that the screens' `fromJson` read their JSON configurations with. Colours stand in the
 * JSON as hex strings ("#RRGGBB" or "#AARRGGBB"), as the bridge writes them.
 */
object GsonHelper {

    fun prepareGson(): Gson = GsonBuilder()
        .registerTypeAdapter(JsonColor::class.java, JsonColorAdapter().nullSafe())
        .create()

    private class JsonColorAdapter : TypeAdapter<JsonColor>() {
        override fun write(out: JsonWriter, value: JsonColor) {
            out.value(value.hexString)
        }

        override fun read(reader: JsonReader): JsonColor {
            return JsonColor(reader.nextString())
        }
    }
}

/*
 * Converts colors between JSON values and Int for Gson.
 */
package io.gallero.sdk_wrapper.custom_ui.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk_wrapper.custom_ui.toRgbAIntColor

/**
 * Reads colors given as strings or numbers; writes them as 8-digit hex strings.
 */
class ColorIntTypeAdapter : TypeAdapter<Int?>() {
    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) {
            out.nullValue()
            return
        }
        // Hex formatting treats the Int as unsigned 32 bits, so -16711936 prints as #FF00FF00.
        val colorString: String = String.format("#%08X", value)
        out.value(colorString)
    }

    override fun read(reader: JsonReader): Int? {
        val nextColor = reader.peek()
        return when (nextColor) {
            JsonToken.NULL -> {
                // nextNull consumes the token so parsing continues after it.
                reader.nextNull()
                null
            }
            JsonToken.STRING -> {
                reader.nextString().toRgbAIntColor()
            }
            JsonToken.NUMBER -> {
                // Numbers are read as-is; a fraction or a value outside Int range makes nextInt
                // throw.
                reader.nextInt()
            }
            else -> {
                // Objects, arrays and booleans are rejected, for example "Unsupported color
                // $.color : BOOLEAN".
                throw IllegalArgumentException("Unsupported color ${reader.path} : ${reader.peek()}")
            }
        }
    }
}

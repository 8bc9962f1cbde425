/*
 * Maps camera module names in JSON to CameraModule for Gson, and writes modules back as their
 * toString text.
 */
package io.gallero.sdk_wrapper.custom_ui.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.camera.CameraModule

class CameraModuleTypeAdapter : TypeAdapter<CameraModule?>() {
    override fun write(writer: JsonWriter, value: CameraModule?) {
        // JsonWriter.value returns the writer, so the let is null only when value is null, which
        // is the one case that writes a JSON null.
        if (value?.toString()?.let { v -> writer.value(v) } == null) {
            writer.nullValue()
        }
    }

    override fun read(reader: JsonReader?): CameraModule {
        // A null reader, a JSON null or an empty string yields the default module.
        val name: String? = reader?.let { r ->
            if (r.peek() == JsonToken.NULL) {
                // The null token must be consumed so the reader moves past it.
                r.skipValue()
                null
            } else {
                r.nextString()
                    .takeIf { it.isNotEmpty() }
            }
        }
        // BACK_WIDEST is read as BACK; any other unknown name throws, naming the JSON path of the
        // field.
        return name?.let { n ->
            when (n) {
                "BACK_WIDEST" -> CameraModule.BACK
                "BACK" -> CameraModule.BACK
                "FRONT" -> CameraModule.FRONT
                else -> throw IllegalArgumentException("Unsupported value for ${reader?.path}: $n")
            }
        } ?: CameraModule.BACK
    }
}

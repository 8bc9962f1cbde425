package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.persistence.page.legacy.Page
import org.json.JSONObject

/**
 * This legacy Type Adapter skips the stored value, so reading a pageSize always yields null.
 */
class SBDLegacyPageSizeTypeAdapter : TypeAdapter<Page.Size>() {

    override fun write(writer: JsonWriter?, value: Page.Size?) {
        val jsonString = value?.takeUnless {
            // a `Size(Int.MAX_VALUE, Int.MAX_VALUE)` is written as null
            it.width == Int.MAX_VALUE && it.height == Int.MAX_VALUE
        }?.let {
            // The size is written as raw JSON, so Size(100, 200) becomes
            // {"width":100,"height":200}.
            JSONObject().apply {
                put("width", it.width)
                put("height", it.height)
            }.toString()
        }
        // A missing or max-sized size is written as JSON null. With a null writer nothing is
        // written.
        if (jsonString == null || writer?.jsonValue(jsonString) == null) {
            writer?.nullValue()
        }
    }

    override fun read(reader: JsonReader?): Page.Size? {
        reader?.skipValue()
        return null
    }
}

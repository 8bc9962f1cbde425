/*
 * Gson adapter for an OCR Page that relies on the page's own org.json form: writing inserts the
 * toJson output without escaping, and reading rebuilds the page from a JSONObject.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.ocr.Page
import org.json.JSONObject

internal class SBDOcrPageTypeAdapter: TypeAdapter<Page>() {

    override fun write(out: JsonWriter?, value: Page?) {
        value?.let {
            it.toJson().toString()
        }?.let { out?.jsonValue(it) } ?: out?.nullValue()
    }

    override fun read(`in`: JsonReader?): Page? {
        // A JSON null is consumed and returned as null; any value that is not an object makes
        // asJsonObject throw.
        if (`in`?.peek() == JsonToken.NULL) {
            `in`.skipValue()
            return null
        } else {
            return`in`?.let {
                JsonParser.parseReader(`in`).asJsonObject
            }?.let {
                JSONObject(it.toString())
            }?.let {
                Page(it)
            }
        }
    }
}

/*
 * Converts native GenericDocument objects to and from wrapper JSON for Gson. On write, the
 * document's own JSON has every nested commonType value turned to snake upper case and is emitted
 * as a raw value. On read, the incoming object is parsed into an org.json tree, its commonType
 * values are turned back to native form, and the tree is passed as a map to the GenericDocument
 * constructor. Both directions share fixCommonFieldTypeInJsonObject, which edits the JSONObject in
 * place.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.common.toMap
import io.gallero.sdk_wrapper.extensions.fromSnakeToUpperCamelCase
import io.gallero.sdk_wrapper.extensions.toSnakeUpperCase

import org.json.JSONArray
import org.json.JSONObject

/**
 * Recursively converts every "commonType" value between the native form and the
 * snake upper case form used in the wrapper JSON.
 */
private fun fixCommonFieldTypeInJsonObject(jsonToFix: JSONObject, toJson: Boolean) {
    jsonToFix.keys().forEach { jsonKey ->
        val fieldValue = jsonToFix.get(jsonKey)
        if (jsonKey == "commonType" ) {
            if(toJson){
                jsonToFix.put(jsonKey, fieldValue.toString().toSnakeUpperCase())
            } else {
                // NONE is kept as it is; longer values go from snake case to upper camel case, and
                // values of three characters or fewer are only upper-cased, so "id" becomes "ID".
                if ("NONE" != fieldValue) {
                    val fixedValue = if (fieldValue.toString().length > 3) {
                        fieldValue.toString().fromSnakeToUpperCamelCase()
                    }
                    else {
                        fieldValue.toString().uppercase()
                    }
                    jsonToFix.put(jsonKey, fixedValue)
                }
            }
        }
        else if(fieldValue is JSONObject) {
            fixCommonFieldTypeInJsonObject(fieldValue, toJson)
        }
        else if(fieldValue is JSONArray){
            // Only objects directly inside arrays are visited; primitives and arrays nested in
            // arrays are skipped.
            for (i in 0 until fieldValue.length()) {
                val jsonArrayItem = fieldValue.get(i)
                if(jsonArrayItem is JSONObject){
                    fixCommonFieldTypeInJsonObject(jsonArrayItem, toJson)
                }
            }
        }
    }
}

open class SBWrapperGenericDocumentTypeAdapter : TypeAdapter<GenericDocument>() {

    override fun write(writer: JsonWriter?, document: GenericDocument?) {
        writer?.let { jsonWriter ->
            document?.let { nativeDocument ->
                val genDocAsJson = nativeDocument.toJson()?.let {jsonObject ->
                    fixCommonFieldTypeInJsonObject(jsonObject, true)
                    jsonWriter.jsonValue(jsonObject.toString())
                }
                // The let result is the writer returned by jsonValue, so it is non-null once the
                // document has been written; a null document or a null toJson result falls through
                // to a JSON null.
                if(genDocAsJson != null){
                    return
                }
            }
            jsonWriter.nullValue()
        }
    }

    override fun read(reader: JsonReader?): GenericDocument? {
        reader?.let { jsonReader ->
            val genDocAsJson: JSONObject = JSONObject(JsonParser.parseReader(jsonReader).asJsonObject.toString())
            fixCommonFieldTypeInJsonObject(genDocAsJson, false)

            return GenericDocument(genDocAsJson.toMap())
        }
        // Reached only when the reader itself is null.
        return null
    }


}

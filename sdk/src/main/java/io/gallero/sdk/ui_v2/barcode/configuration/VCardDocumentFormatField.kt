/*
 * Represents one vCard field by its type, type modifiers, raw text and values, and serializes it
 * to JSON, copying both string lists in order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
public data class VCardDocumentFormatField(
    val type: VCardDocumentFormatFieldType,
    val typeModifiers: List<String>,
    val rawText: String,
    val values: List<String>
) : Parcelable {

    public fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", type.toJson())
            // An empty list still produces an empty JSON array under the key, so the key is never
            // missing.
            put("typeModifiers", JSONArray().apply { typeModifiers.forEach { put(it) } })
            put("rawText", rawText)
            put("values", JSONArray().apply { values.forEach { put(it) } })
        }
    }
}

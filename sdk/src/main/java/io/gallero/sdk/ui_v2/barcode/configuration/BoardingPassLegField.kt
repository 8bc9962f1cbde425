/*
 * Serializes one leg field as a JSON object with "type" and "value" keys.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BoardingPassLegField(
    val type: BoardingPassDocumentFieldType,
    val value: String,
) : Parcelable {

    fun toJson(): JSONObject {
        val json = org.json.JSONObject()
        // The stored type value comes from the type's own toJson.
        json.put("type", type.toJson())
        json.put("value", value)
        return json
    }
}

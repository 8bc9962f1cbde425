/*
 * Serializes a leg into a JSON object holding a "fields" array.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BoardingPassLeg(
    val fields: List<BoardingPassLegField>,
) : Parcelable {

    fun toJson(): JSONObject {
        val json = org.json.JSONObject()
        val jArray = org.json.JSONArray()
        // The array keeps list order, and an empty list still writes an empty array.
        fields.forEach {
            jArray.put(it.toJson())
        }
        json.put("fields", jArray)
        return json
    }
}

/*
 * Groups patient fields into one parcelable object, serialized through each field's own toJson.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class MedicalPlanPatientInformation(
    val fields: List<MedicalPlanPatientField>
) : Parcelable {

    fun toJson(): JSONObject = JSONObject().apply {
        // Keeps list order; an empty list still writes an empty array.
        put("fields", JSONArray().apply {
            fields.forEach { put(it.toJson()) }
        })
    }
}

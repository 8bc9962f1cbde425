/*
 * Wraps a list of doctor fields and serializes them into a JSON object under one "fields" key.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class MedicalPlanDoctorInformation(
    val fields: List<MedicalPlanDoctorField>
) : Parcelable {

    fun toJson(): JSONObject {
        // The fold works because put returns the same array, so each field's JSON is appended in
        // list order; an empty list gives [].
        val fieldsJsonArray = fields.fold(JSONArray()) { jsonArray, field -> jsonArray.put(field.toJson()) }
        return JSONObject().put("fields", fieldsJsonArray)
    }
}

/*
 * Wraps a prescription's fields and writes them as a single "fields" array, in list order, using
 * each field's own JSON.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class MedicalPlanSubheadingPrescription(
    val fields: List<MedicalPlanSubheadingPrescriptionField>
) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        put("fields", JSONArray().apply {
            fields.forEach { put(it.toJson()) }
        })
    }
}

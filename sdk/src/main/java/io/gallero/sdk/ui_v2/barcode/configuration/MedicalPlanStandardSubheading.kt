/*
 * Holds one medical-plan subheading as four lists and serializes it for JSON output. Each list
 * becomes an array under its own key, and nested items are turned into JSON by their own toJson.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class MedicalPlanStandardSubheading(
    val fields: List<MedicalPlanStandardSubheadingField>,
    val generalNotes: List<String>,
    val medicines: List<MedicalPlanMedicine>,
    val prescriptions: List<MedicalPlanSubheadingPrescription>
) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        put("fields", JSONArray().apply {
            fields.forEach { put(it.toJson()) }
        })
        put("generalNotes", JSONArray().apply {
            // Notes go in as plain strings. An empty list still writes its key with an empty
            // array.
            generalNotes.forEach { put(it) }
        })
        put("medicines", JSONArray().apply {
            medicines.forEach { put(it.toJson()) }
        })
        put("prescriptions", JSONArray().apply {
            prescriptions.forEach { put(it.toJson()) }
        })
    }
}

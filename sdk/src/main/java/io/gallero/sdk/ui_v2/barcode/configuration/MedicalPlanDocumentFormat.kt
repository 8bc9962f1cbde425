/*
 * Holds a parsed medical plan result with page position, version and language strings, patient and
 * doctor data and subheadings, and serializes all of it into one JSON object. Nested parts
 * serialize through their own toJson, and the object ends with a typeName entry.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class MedicalPlanDocumentFormat(
    override val parsedSuccessful: Boolean,
    val GUID: String,
    val currentPage: Int,
    val totalNumberOfPages: Int,
    val documentVersionNumber: String,
    val patchVersionNumber: String,
    val languageCountryCode: String,
    val patient: MedicalPlanPatientInformation,
    val doctor: MedicalPlanDoctorInformation,
    val subheadings: List<MedicalPlanStandardSubheading>
) : BaseDocumentFormat(), Parcelable {

    /**
     * This constant string is written into the JSON under "typeName".
     */
    override val typeName: String
        get() = "MedicalPlanDocumentFormat"

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("parsedSuccessful", parsedSuccessful)
            put("GUID", GUID)
            put("currentPage", currentPage)
            put("totalNumberOfPages", totalNumberOfPages)
            put("documentVersionNumber", documentVersionNumber)
            put("patchVersionNumber", patchVersionNumber)
            put("languageCountryCode", languageCountryCode)
            put("patient", patient.toJson())
            put("doctor", doctor.toJson())
            // Each subheading's JSON is appended to one shared array in list order, so an empty
            // list gives [].
            put("subheadings", subheadings.fold(JSONArray()) { jsonArray, subheading -> jsonArray.put(subheading.toJson()) })
            // The type name goes in last, after all data keys.
            put("typeName", typeName)
        }
    }
}

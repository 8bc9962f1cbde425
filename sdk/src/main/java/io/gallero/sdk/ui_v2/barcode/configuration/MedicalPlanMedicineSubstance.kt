package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * A substance of a medicine in the medical plan.
 *
 * @property fields the fields of the substance, see [MedicalPlanMedicineSubstanceField]
 */
@Parcelize
data class MedicalPlanMedicineSubstance(
    val fields: List<MedicalPlanMedicineSubstanceField>
) : Parcelable {
    /**
     * Produces {"fields": [...]} with fields in list order. An empty list yields an empty array,
     * not a missing key.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("fields", JSONArray().apply { fields.forEach { put(it.toJson()) } })
    }
}

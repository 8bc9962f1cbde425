package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * A medicine in the medical plan.
 *
 * @property fields the fields, see [MedicalPlanMedicineField]
 * @property substances the substances, see [MedicalPlanMedicineSubstance]
 */
@Parcelize
data class MedicalPlanMedicine(
    val fields: List<MedicalPlanMedicineField>,
    val substances: List<MedicalPlanMedicineSubstance>
) : Parcelable {
    /**
     * Writes both lists as JSON arrays under "fields" and "substances", each item serialized by
     * its own toJson in list order. Empty lists give empty arrays.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("fields", JSONArray().apply { fields.forEach { put(it.toJson()) } })
        put("substances", JSONArray().apply { substances.forEach { put(it.toJson()) } })
    }
}

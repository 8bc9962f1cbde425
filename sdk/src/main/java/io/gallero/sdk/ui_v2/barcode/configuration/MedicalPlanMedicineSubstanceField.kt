package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A field of a substance in the medical plan.
 *
 * @property type the type of the substance field see [MedicalPlanMedicineSubstanceFieldType].
 * @property value the value of the medicine substance field.
 */
@Parcelize
data class MedicalPlanMedicineSubstanceField(
    val type: MedicalPlanMedicineSubstanceFieldType,
    val value: String,
) : Parcelable {
    /**
     * This has the same shape as MedicalPlanMedicineField: "type" comes from the type's toJson,
     * and "value" is written as given.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("type", type.toJson())
        put("value", value)
    }
}

package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A medicine field of the medical plan.
 *
 * @property type the medicine field type, see [MedicalPlanMedicineFieldType]
 * @property value the value of the medicine field
 */
@Parcelize
data class MedicalPlanMedicineField(val type: MedicalPlanMedicineFieldType, val value: String) :
    Parcelable {
    /**
     * The type is stored as the string from its toJson, which fromJson on the type maps back.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("type", type.toJson())
        put("value", value)
    }
}

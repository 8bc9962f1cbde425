/*
 * A parcelable pair of patient field type and text value, serialized to JSON as its type name plus
 * value.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class MedicalPlanPatientField(
    val type: MedicalPlanPatientFieldType,
    val value: String
) : Parcelable {

    fun toJson(): JSONObject = JSONObject().apply {
        put("type", type.toJson())
        put("value", value)
    }
}

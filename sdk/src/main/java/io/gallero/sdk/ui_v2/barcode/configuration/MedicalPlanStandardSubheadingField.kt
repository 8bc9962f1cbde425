/*
 * Pairs a subheading field's text with its type and writes both to a two-key JSON object.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class MedicalPlanStandardSubheadingField(
    val type: MedicalPlanStandardSubheadingFieldType,
    val value: String
) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        // The type is written as its name string, which the enum's fromJson reads back.
        put("type", type.toJson())
        put("value", value)
    }
}

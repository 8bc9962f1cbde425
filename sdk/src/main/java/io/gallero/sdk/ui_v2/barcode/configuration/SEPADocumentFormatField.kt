/*
 * Pairs one SEPA field kind with its text value, and can be passed as a Parcelable or converted to
 * a JSON object.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@StabilityInferred(parameters = 0)
@Parcelize
data class SEPADocumentFormatField(
    val type: SEPADocumentFieldType,
    val value: String
) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        // The value is written exactly as given, with no trimming or checking.
        put("type", type.toJson())
        put("value", value)
    }
}

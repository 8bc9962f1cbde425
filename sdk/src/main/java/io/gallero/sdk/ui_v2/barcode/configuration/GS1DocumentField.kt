/*
 * Carries one GS1 element with its raw text, application identifier, titles, standard flag and
 * validation status, and serializes them to a JSONObject keyed by property name.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class GS1DocumentField(
    val rawValue: String,
    val applicationIdentifier: String,
    val dataTitle: String,
    val fieldDescription: String,
    val standard: Boolean,
    val validationStatus: GS1SystemElementValidationStatus
) : Parcelable {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("rawValue", rawValue)
            put("applicationIdentifier", applicationIdentifier)
            put("dataTitle", dataTitle)
            put("fieldDescription", fieldDescription)
            put("standard", standard)
            // The status serializes itself, so its JSON shape is set by that type.
            put("validationStatus", validationStatus.toJson())
        }
    }
}

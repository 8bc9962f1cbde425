/*
 * Carries the result of parsing a SEPA document, meaning whether parsing succeeded and the fields
 * found, and serializes both to JSON with a fixed type name.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONObject

@StabilityInferred(parameters = 0)
@Parcelize
data class SEPADocumentFormat(
    override val parsedSuccessful: Boolean,
    val fields: List<SEPADocumentFormatField>
) : BaseDocumentFormat(), Parcelable {

    /**
     * A constant string, emitted as typeName beside the data.
     */
    override val typeName: String = "SEPADocumentFormat"

    override fun toJson(): JSONObject = JSONObject().apply {
        put("parsedSuccessful", parsedSuccessful)
        put("fields", JSONArray().apply {
            // Fields are added in list order, so the array keeps the parsed order, and an empty
            // list gives an empty array.
            fields.forEach { put(it.toJson()) }
        })
        put("typeName", typeName)
    }
}

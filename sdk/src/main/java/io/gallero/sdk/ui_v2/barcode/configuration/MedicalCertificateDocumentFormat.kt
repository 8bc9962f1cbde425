/*
 * Holds a medical certificate parse result, made of a success flag and the extracted fields. It
 * serializes them to a JSONObject with parsedSuccessful, a fields array built from each field's
 * toJson in list order, and typeName.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
@StabilityInferred(parameters = 0)
data class MedicalCertificateDocumentFormat(
    override val parsedSuccessful: Boolean,
    val fields: List<MedicalCertificateDocumentField>
) : BaseDocumentFormat(), Parcelable {
    /**
     * This is a body property, not a constructor parameter, so Parcelize does not write it and
     * data-class equality ignores it.
     */
    override val typeName: String = "MedicalCertificateDocumentFormat"

    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("parsedSuccessful", parsedSuccessful)
        jsonObject.put("fields", JSONArray().apply {
            fields.forEach {
                put(it.toJson())
            }
        })
        jsonObject.put("typeName", typeName)
        return jsonObject
    }
}

/*
 * Holds an ID card PDF417 result as a success flag and a field list. toJson writes both plus the
 * fixed typeName and nests each field's JSON object in the array in list order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class IDCardPDF417DocumentFormat(
    override val parsedSuccessful: Boolean,
    val fields: List<IDCardPDF417DocumentField>
) : BaseDocumentFormat(), Parcelable {
    override val typeName: String = "IDCardPDF417DocumentFormat"

    override fun toJson(): JSONObject = JSONObject().apply {
        put("parsedSuccessful", parsedSuccessful)
        put("fields", JSONArray().also { arr -> fields.forEach { arr.put(it.toJson()) } })
        put("typeName", typeName)
    }
}

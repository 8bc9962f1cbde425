/*
 * Holds a GS1 document result as a success flag and a field list, and is Parcelable for Android
 * bundles. toJson nests each field's own JSON in an array and keeps the list order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class GS1DocumentFormat(
    override val parsedSuccessful: Boolean,
    val fields: List<GS1DocumentField>
) : BaseDocumentFormat(), Parcelable {
    override val typeName: String = "GS1DocumentFormat"

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("parsedSuccessful", parsedSuccessful)
            put("fields", JSONArray().also { arr -> fields.forEach { arr.put(it.toJson()) } })
            put("typeName", typeName)
        }
    }
}

/*
 * Holds a parsed vCard result as a success flag and a list of fields, and serializes it to a
 * JSONObject whose fields array keeps the list order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
public data class VCardDocumentFormat(
    override val parsedSuccessful: Boolean,
    val fields: List<VCardDocumentFormatField>,
) : BaseDocumentFormat(), Parcelable {

    /**
     * Kept out of the constructor, so equals and the parcel ignore it; toJson still writes it.
     */
    override val typeName: String = "VCardDocumentFormat"

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("parsedSuccessful", parsedSuccessful)
            put("fields", JSONArray().apply {
                fields.forEach { put(it.toJson()) }
            })
            put("typeName", typeName)
        }
    }
}

/*
 * Holds one decoded barcode as a Parcelable and writes it to an org.json JSONObject, handing the
 * type and the optional formatted result to their own toJson.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class BarcodeItem(
    val type: BarcodeFormat,
    val count: Int,
    val text: String,
    val textWithExtension: String,
    val rawBytes: List<Byte>,
    val formattedResult: BaseDocumentFormat? = null
): Parcelable {

    fun toJson() = JSONObject().also { json ->
        json.put("type", type.toJson())
        json.put("count", count)
        json.put("text", text)
        json.put("textWithExtension", textWithExtension)
        json.put(
            "rawBytes",
            JSONArray().also { arr -> rawBytes.forEach { byte -> arr.put(byte.toInt()) } }
        )
        // When formattedResult is null, the key is left out instead of being written as JSON null.
        formattedResult?.let {
            json.put("formattedResult", it.toJson())
        }
    }
}

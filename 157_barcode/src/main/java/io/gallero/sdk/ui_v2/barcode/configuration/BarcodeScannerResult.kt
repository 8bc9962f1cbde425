/*
 * Wraps the list of barcode items from one scan as a parcelable value with JSON conversion; each
 * item goes through BarcodeItem's map constructor and toJson.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class BarcodeScannerResult(
    val items: List<BarcodeItem> = emptyList()
) : Parcelable {
    companion object {
        @JvmStatic
        fun `default`() = BarcodeScannerResult()
    }
    constructor(source: Map<String, Any?>) : this(
        items = if (source.containsKey("items")) {
            (source["items"] as List<*>).map { item -> BarcodeItem(item as Map<String, Any?>) }
        } else emptyList(),
    )
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson() = JSONObject().apply {
        put("items", JSONArray().apply {
            items.forEach { item -> put(item.toJson()) }
        })
    }
}

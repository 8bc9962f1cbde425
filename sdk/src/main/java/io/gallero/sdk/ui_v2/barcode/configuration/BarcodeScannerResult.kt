/*
 * Wraps a list of scanned barcode items and serializes them to a JSON object holding one "items"
 * array.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONObject

@Parcelize
@StabilityInferred(parameters = 0)
data class BarcodeScannerResult(
    val items: List<BarcodeItem>
) : Parcelable {

    /**
     * Items keep their list order in the array, and an empty list still yields {"items": []}.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        val jsonItems = JSONArray()
        items.forEach {
            jsonItems.put(it.toJson())
        }
        json.put("items", jsonItems)
        return json
    }

}

/*
 * Holds the scanner's outcome: the selected zoom factor and the list of scanned items. Reading
 * goes from JSON to a map, and then each entry of the items list goes through the item's map
 * constructor. Writing puts each item's toJson into an items array. clone and close each pass on
 * to every item.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * @property items All detected results
 */
@Parcelize
data class BarcodeScannerUiResult(
    val selectedZoomFactor: Double = 1.0,
    val items: List<BarcodeScannerUiItem> = emptyList(),
): AutoCloseable, Parcelable {

    /**
     * Unlike in the item, missing keys fall back to the defaults, so an empty map gives a zoom of
     * 1.0 and no items.
     */
    constructor(source: Map<String, Any?>): this(
        selectedZoomFactor = if (source.containsKey("selectedZoomFactor")){(source["selectedZoomFactor"] as Number).toDouble()} else { 1.0 },
        items = if (source.containsKey("items")) { (source["items"] as List<Any?>).map { BarcodeScannerUiItem(it as Map<String, Any?>) }.toList() } else { emptyList() },
        )

    constructor(json: JSONObject): this(
        source = json.toMap()
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        it.put("selectedZoomFactor", this.selectedZoomFactor)
        it.put("items", JSONArray().also {
            this.items.forEach { item -> it.put(item.toJson(config))}
        })
    }

    fun clone(): BarcodeScannerUiResult = BarcodeScannerUiResult(
        selectedZoomFactor = this.selectedZoomFactor,
        items = this.items.map { it.clone() }
    )

    @IgnoredOnParcel
    private var _closed = false
    /**
     * The closed flag is not written to the parcel, so a result restored from a parcel starts out
     * open again.
     */
    override fun close() {
        if (_closed) return
        items.forEach { it.close() }
        _closed = true
    }

    companion object {
        /**
         * The same as calling the constructor with no arguments: zoom 1.0 and an empty item list.
         */
        @JvmStatic
        fun default(): BarcodeScannerUiResult = BarcodeScannerUiResult()
    }
}

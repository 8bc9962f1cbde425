/*
 * Holds one scanned barcode and the number of times it was scanned. It converts to and from maps,
 * JSON and parcels. The JSON constructor turns the object into a map and passes it to the map
 * constructor. toJson writes the same two keys back, and close releases the nested barcode only
 * once.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * @property barcode The resultant Barcode item
 * @property count The count of scans of the barcode
 */
@Parcelize
data class BarcodeScannerUiItem(val barcode: BarcodeItem, val count: Int)
    : AutoCloseable, Parcelable {
    /**
     * Both keys are required: getValue throws NoSuchElementException when a key is absent, and a
     * value of the wrong type fails the cast.
     */
    constructor(source: Map<String, Any?>): this(
        barcode = BarcodeItem(source.getValue("barcode") as Map<String, Any?>),
        count   = (source.getValue("count") as Number).toInt()
    )

    constructor(json: JSONObject): this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        it.put("barcode", this.barcode.toJson(config))
        it.put("count", this.count)
    }

    /**
     * The barcode is cloned as well, so closing the copy does not close this item's barcode.
     */
    fun clone(): BarcodeScannerUiItem = BarcodeScannerUiItem(
            barcode = this.barcode.clone(),
            count   = this.count
    )

    @IgnoredOnParcel
    private var _closed = false
    override fun close() {
        if (_closed) return
        barcode.close()
        _closed = true
    }

}

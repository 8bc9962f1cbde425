/*
 * Pairs a barcode with its count and can be parcelled or built from a map. close releases the
 * barcode only once, and clone builds a new item from the barcode's clone.
 */
package io.gallero.sdk.barcode.ui.result.model

import android.os.Parcelable

import io.gallero.sdk.barcode.BarcodeItem

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class BarcodeScannerUiItemInternal(val barcode: BarcodeItem, val count: Int): AutoCloseable, Parcelable {
    /**
     * getValue throws if "barcode" or "count" is missing, and toInt truncates the count, so 3.7
     * becomes 3.
     */
    constructor(source: Map<String, Any?>) : this(
        BarcodeItem(source.getValue("barcode") as Map<String, Any?>),
        (source.getValue("count") as Number).toInt()
    )

    /**
     * The closed flag is not parcelled, so an unparcelled copy starts open.
     */
    @IgnoredOnParcel
    private var _closed = false

    override fun close() {
        if (_closed) {
            return
        }
        barcode.close()
        _closed = true
    }

    fun clone(): BarcodeScannerUiItemInternal {
        return BarcodeScannerUiItemInternal(
            barcode.clone(),
            count
        )
    }
}

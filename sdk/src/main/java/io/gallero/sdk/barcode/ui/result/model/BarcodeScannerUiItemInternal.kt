/*
 * Pairs one scanned barcode with a count; copies and releases go through the barcode's own clone
 * and close.
 */
package io.gallero.sdk.barcode.ui.result.model

import android.os.Parcelable

import io.gallero.sdk.barcode.BarcodeItem

import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeScannerUiItemInternal(
    val barcode: BarcodeItem,
    val count: Int,
) : AutoCloseable, Parcelable {

    /**
     * getValue throws when either key is absent, and count takes any Number, truncated by toInt.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        barcode = BarcodeItem(source.getValue("barcode") as Map<String, Any?>),
        count = (source.getValue("count") as Number).toInt()
    )

    fun clone(): BarcodeScannerUiItemInternal {
        return BarcodeScannerUiItemInternal(barcode = barcode.clone(), count = count)
    }

    /**
     * Declared outside the constructor, so parceling, equals and copy ignore it.
     */
    private var _closed: Boolean = false
    override fun close() {
        if (_closed) return

        barcode.close()
        _closed = true
    }


}

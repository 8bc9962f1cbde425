/*
 * Pairs a scanned barcode with how many times it was counted, and can be built from a key–value
 * map or parcelled. clone copies the barcode through its own clone, and close releases the barcode
 * at most once per instance.
 */
package io.gallero.sdk.barcode.ui.result.model

import android.os.Parcelable

import io.gallero.sdk.barcodescanner.BarcodeItem

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeScannerUiItemInternal(
    val barcode: BarcodeItem,
    val count: Int,
) : AutoCloseable, Parcelable {
    /**
     * Both keys must be present, since getValue throws NoSuchElementException on a missing key and
     * the casts throw on other types; count accepts any Number and truncates it to Int.
     */
    constructor(source: Map<String, Any?>) : this(
        barcode = BarcodeItem(source.getValue("barcode") as Map<String, Any?>),
        count = (source.getValue("count") as Number).toInt()
    )

    @IgnoredOnParcel
    private var _closed: Boolean = false

    fun clone(): BarcodeScannerUiItemInternal =
        BarcodeScannerUiItemInternal(
            barcode = barcode.clone(),
            count = count,
        )

    /**
     * Release any potential resources of the item
     */
    override fun close() {
        if (_closed) return
        barcode.close()
        _closed = true
    }
}

/*
 * Maps a BarcodeItem to its display text; it extends Serializable so implementations can be passed
 * in serialized form.
 */
package io.gallero.sdk.ui.view.barcode.batch.entity

import io.gallero.sdk.barcode.BarcodeItem
import java.io.Serializable

interface FormattedBarcodeDataMapper : Serializable {
    fun decodeFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData
}

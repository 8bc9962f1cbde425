/*
 * Bundles mapped barcodes with a creation time in epoch milliseconds for parceling, while the
 * preview frame is kept only in memory.
 */
package io.gallero.sdk.ui.view.barcode.batch.entity

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class BarcodeScannerResult(
    val barcodeItems: List<BarcodeMappedResult>,
    val timestamp: Long = System.currentTimeMillis()
) : Parcelable {

    // The preview frame is not written to the parcel
    @IgnoredOnParcel
    var previewFrame: Bitmap? = null

    /**
     * Because timestamp has a default and previewFrame has none, callers must name previewFrame or
     * also pass timestamp; a parceled copy comes back with a null frame.
     */
    constructor(
        barcodeItems: List<BarcodeMappedResult>,
        timestamp: Long = System.currentTimeMillis(),
        previewFrame: Bitmap?
    ) : this(barcodeItems, timestamp) {
        this.previewFrame = previewFrame
    }
}

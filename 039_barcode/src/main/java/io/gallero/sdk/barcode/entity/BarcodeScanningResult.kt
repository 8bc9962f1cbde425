/*
 * Carries one scan's barcode items and a millisecond timestamp as a Parcelable, while an optional
 * preview bitmap is kept in memory only.
 */
package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class BarcodeScanningResult(
    val barcodeItems: List<BarcodeItem>,
    val timestamp: Long = System.currentTimeMillis()
) : Parcelable {

    // The preview frame is not written to the parcel.
    @IgnoredOnParcel
    var previewFrame: Bitmap? = null

    /**
     * Attaches the frame after the primary constructor runs; a copy rebuilt from a parcel has
     * previewFrame null.
     */
    constructor(
        barcodeItems: List<BarcodeItem>,
        timestamp: Long = System.currentTimeMillis(),
        previewFrame: Bitmap?
    ) : this(barcodeItems, timestamp) {
        this.previewFrame = previewFrame
    }
}

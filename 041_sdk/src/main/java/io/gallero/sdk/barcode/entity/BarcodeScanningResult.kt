/*
 * Carries the barcodes found in one scan and a timestamp that defaults to creation time in
 * milliseconds, as a Parcelable so it can pass between Android components.
 */
package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class BarcodeScanningResult(
    val barcodeItems: List<BarcodeItem>,
    val timestamp: Long = System.currentTimeMillis(),
): Parcelable {

    // The preview frame is not written to the parcel.
    @IgnoredOnParcel
    var previewFrame: Bitmap? = null

    /**
     * Sets the preview frame when the result is created; a result rebuilt from a parcel has
     * previewFrame null.
     */
    constructor(
        barcodeItems: List<BarcodeItem>,
        timestamp: Long = System.currentTimeMillis(),
        previewFrame: Bitmap?,
    ) : this(barcodeItems, timestamp) {
        this.previewFrame = previewFrame
    }
}

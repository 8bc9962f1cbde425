package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The result of the barcode scanning.
 *
 * @property text The barcode text.
 * @property rawBytes The raw bytes of the barcode.
 * @property numBits Deprecated. Always returns `rawBytes * 8` for now.
 * @property resultPoints The coordinates of the barcode at the input image.
 * @property barcodeFormat Format of the recognized barcode.
 * @property formattedResult Barcode document format.
 * @property formattedData The data of the recognized barcode formatted according to [BarcodeFormattedData].
 */
@Parcelize
class BarcodeItem
constructor(
    val text: String,
    val rawBytes: ByteArray,
    @Deprecated(message = "Always returns the [rawBytes] * 8 for now")
    val numBits: Int,

    var resultPoints: Array<ResultPoint> = emptyArray(),
    val barcodeFormat: BarcodeFormat,
    val formattedResult: BarCodeFormattedResult? = null,
    val formattedData: BarcodeFormattedData? = null,
    /** Map with additional metadata about the barcode */
    val metadata: Map<BarcodeMetadataKey, String>
) : Parcelable {
    // Not written to the parcel, so a copy restored from a parcel has a null image.
    @IgnoredOnParcel
    var image: Bitmap? = null

    @JvmOverloads
    constructor(text: String,
                rawBytes: ByteArray,
                resultPoints: Array<ResultPoint>,
                format: BarcodeFormat,
                documentFormat: BarCodeFormattedResult? = null,
                formattedData: BarcodeFormattedData? = null,
                image: Bitmap? = null,
                metadata: Map<BarcodeMetadataKey, String>) :
            this(text, rawBytes, rawBytes.size * 8, resultPoints, format, documentFormat, formattedData, metadata) {
        this.image = image
    }

    constructor(
        text: String, rawBytes: ByteArray, numBits: Int, resultPoints: Array<ResultPoint> = emptyArray(), barcodeFormat: BarcodeFormat,
        barcodeDocumentFormat: BarCodeFormattedResult? = null, formattedData: BarcodeFormattedData? = null, image: Bitmap? = null,
        metadata: Map<BarcodeMetadataKey, String>
    ) : this(
        text, rawBytes, numBits, resultPoints, barcodeFormat, barcodeDocumentFormat, formattedData, metadata
    ) {
        this.image = image
    }

    // formattedData is never taken from item: left out, it becomes null. The arrays and map of
    // item are passed by reference, not copied.
    constructor(item: BarcodeItem, formattedData: BarcodeFormattedData? = null) : this(
        text = item.text,
        rawBytes = item.rawBytes,
        numBits = item.numBits,
        resultPoints = item.resultPoints,
        barcodeFormat = item.barcodeFormat,
        barcodeDocumentFormat = item.formattedResult,
        formattedData = formattedData,
        image = item.image,
        metadata = item.metadata
    )

    fun getTextWithExtension(): String =
        if (metadata.containsKey(BarcodeMetadataKey.UpcEanExtension)) {
            // The extension follows after one space: text "0123" with extension "45" gives "0123
            // 45".
            text + " " + metadata[BarcodeMetadataKey.UpcEanExtension]
        } else {
            text
        }

    fun addResultPoints(newPoints: Array<ResultPoint?>) {
        val oldPoints = resultPoints
        if (oldPoints.isEmpty()) {
            // When there are no points yet, the given array is adopted as is, not copied.
            resultPoints = newPoints as Array<ResultPoint>
        } else {
            // An empty newPoints leaves the existing points unchanged.
            if (newPoints.isNotEmpty()) {
                // Old points come first, then new ones: 2 old and 3 new give 5 slots.
                val allPoints = arrayOfNulls<ResultPoint>(oldPoints.size + newPoints.size)
                System.arraycopy(oldPoints, 0, allPoints, 0, oldPoints.size)
                System.arraycopy(newPoints, 0, allPoints, oldPoints.size, newPoints.size)
                resultPoints = allPoints as Array<ResultPoint>
            }
        }
    }
}

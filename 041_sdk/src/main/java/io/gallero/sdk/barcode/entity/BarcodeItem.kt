package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
/**
 * Holds a barcode of type [barcodeFormat] with the data of [text].
 *
 * [resultPoints] holds the location area of the barcode in the source image.
 *
 * @param text             holds the string result of the scanned barcode
 * @param rawBytes         holds the binary result of the scanned barcode
 * @param resultPoints     holds the location area of the barcode in the source image
 * @param barcodeFormat    [BarcodeFormat] of the barcode
 * @param metadata         barcode metadata
 */
class BarcodeItem(val text: String,
                  val rawBytes: ByteArray,
                  @Deprecated("Always returns the [rawBytes] * 8 for now")
                  val numBits: Int,
                  var resultPoints: Array<ResultPoint> = emptyArray(),
                  val barcodeFormat: BarcodeFormat,
                  val formattedResult: GenericDocument? = null,
                  val formattedData: BarcodeFormattedData? = null,
                  val metadata: Map<BarcodeMetadataKey, String>,) : Parcelable {

    /** Not written to the parcel. */
    @IgnoredOnParcel
    var image: Bitmap? = null

    constructor(text: String,
                rawBytes: ByteArray,
                numBits: Int,
                resultPoints: Array<ResultPoint> = emptyArray(),
                barcodeFormat: BarcodeFormat,
                barcodeDocumentFormat: GenericDocument? = null,
                formattedData: BarcodeFormattedData? = null,
                image: Bitmap? = null,
                metadata: Map<BarcodeMetadataKey, String>
    ) : this(text, rawBytes, numBits, resultPoints, barcodeFormat, barcodeDocumentFormat, formattedData, metadata) {
        // The image is assigned after the primary constructor because it is not a primary
        // property. It is lost when the item is parceled.
        this.image = image
    }

    /**
     * @param text             holds the string result of the scanned barcode
     * @param rawBytes         holds the binary result of the scanned barcode
     * @param resultPoints     holds the location area of the barcode in the source image
     * @param format           [BarcodeFormat] of the barcode
     * @param image            holds the image captured with the current barcode if the scan was performed on the image stream
     * @param metadata         barcode metadata
     */
    @JvmOverloads
    constructor(text: String,
                rawBytes: ByteArray,
                resultPoints: Array<ResultPoint>,
                format: BarcodeFormat,
                documentFormat: GenericDocument? = null,
                formattedData: BarcodeFormattedData? = null,
                image: Bitmap? = null,
                metadata: Map<BarcodeMetadataKey, String>
    ) : this(text, rawBytes, rawBytes.size * 8,
        resultPoints, format, documentFormat, formattedData, image, metadata)

    /**
     * @param item [BarcodeItem]
     * @param formattedData  [BarcodeFormattedData]
     */
    constructor(item: BarcodeItem,
                formattedData: BarcodeFormattedData? = null) :
            this(item.text,
                item.rawBytes,
                item.numBits,
                item.resultPoints,
                item.barcodeFormat,
                item.formattedResult,
                formattedData,
                item.image,
                item.metadata)

    /**
     * The extension follows the text after one space. For example, text "12345" with extension
     * "67" gives "12345 67". Without the key, the text is returned unchanged.
     */
    val textWithExtension: String
        /**
         * @return String
         */
        get() = if (metadata.containsKey(BarcodeMetadataKey.UpcEanExtension)) "$text ${metadata[BarcodeMetadataKey.UpcEanExtension]}"
        else text

    /**
     * Appends points to the existing ones. An empty side leaves the other array as it is.
     */
    fun addResultPoints(newPoints: Array<ResultPoint>) {
        val oldLength = resultPoints.size

        // If we didn't have previous points, we can simply replace the array
        if (oldLength == 0) {
            // This adopts the caller's array itself rather than a copy, so later writes to that
            // array show up in resultPoints.
            resultPoints = newPoints
            return
        }

        // If the new points array is empty, we can keep the previous array
        if (newPoints.isEmpty()) {
            return
        }

        // Make a copy of the previous array and add the new points
        val allPoints = arrayOfNulls<ResultPoint>(oldLength + newPoints.size)

        // Old points keep indices 0 until oldLength and new points follow them, so order is
        // preserved. For example, 4 old and 2 new give 6 points.
        System.arraycopy(resultPoints, 0, allPoints, 0, oldLength)
        System.arraycopy(newPoints, 0, allPoints, oldLength, newPoints.size)
        // Both copies together fill all oldLength + newPoints.size slots, so no null entries
        // remain when the array is treated as Array<ResultPoint>.
        @Suppress("UNCHECKED_CAST")
        resultPoints = allPoints as Array<ResultPoint>
    }
}

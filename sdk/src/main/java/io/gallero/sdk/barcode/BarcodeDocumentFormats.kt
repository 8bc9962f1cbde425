/*
 * Holds no per-instance state, so every instance is interchangeable. The map and JSON constructors
 * ignore their input, toJson yields an empty object, and the Parcel form is a single placeholder
 * int that is written and then discarded on read. The companion holds the shared data: `all`, the
 * document formats that BarcodeDocumentParser.setConfiguration accepts by default, and
 * `documentBarcodeFormats`, which maps each document format to the barcode symbologies suited to
 * detecting it.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Wrapper for the List of supported [BarcodeDocumentFormat]s.
 */

class BarcodeDocumentFormats() : Parcelable {
    /**
     * The map is ignored, so any input, including an empty map, yields the same empty instance.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Always an empty object, matching the constructors that read nothing back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()

    /**
     * `all` and `documentBarcodeFormats` cover the same eleven document formats, so a lookup for
     * any entry of `all` finds a list. A format can serve several documents. For example,
     * BOARDING_PASS maps to PDF_417, AZTEC and QR_CODE, and PDF_417 also appears under AAMVA, the
     * ID card, the medical certificate, GS1, HIBC and the driver licence entry. mapOf keeps
     * insertion order when iterated.
     */
    companion object {
        // Parcelize CUSTOM HACK with CREATOR
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeDocumentFormats>
                = object : Parcelable.Creator<BarcodeDocumentFormats> {
            override fun createFromParcel(parcel: Parcel): BarcodeDocumentFormats {
                // Consumes the one int from writeToParcel so the parcel position stays aligned for
                // whatever follows; the value itself is not used.
                parcel.readInt() // read empty int to make parcelize happy
                return BarcodeDocumentFormats()
            }

            // Slots start as null, as the Parcelable.Creator contract expects.
            override fun newArray(size: Int): Array<BarcodeDocumentFormats?> {
                return arrayOfNulls(size)
            }
        }

        // Same as a fresh instance, because there are no settings to default.
        @JvmStatic
        fun default(): BarcodeDocumentFormats = BarcodeDocumentFormats()

        /**
         * The list of all supported [BarcodeDocumentFormat].
         */
        @JvmStatic
        val all: List<BarcodeDocumentFormat> = listOf(
            BarcodeDocumentFormat.AAMVA,
            BarcodeDocumentFormat.BOARDING_PASS,
            BarcodeDocumentFormat.DE_MEDICAL_PLAN,
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
            BarcodeDocumentFormat.ID_CARD_PDF_417,
            BarcodeDocumentFormat.SEPA,
            BarcodeDocumentFormat.SWISS_QR,
            BarcodeDocumentFormat.VCARD,
            BarcodeDocumentFormat.GS1,
            BarcodeDocumentFormat.HIBC,
            BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE,
        )

        /**
         * The map containing all configurable [BarcodeDocumentFormat], with a list
         * of [BarcodeFormat]s suitable for detection of barcode documents on each specific format.
         */
        @JvmStatic
        val documentBarcodeFormats: Map<BarcodeDocumentFormat, List<BarcodeFormat>> = mapOf(
            BarcodeDocumentFormat.AAMVA to listOf(BarcodeFormat.PDF_417),
            BarcodeDocumentFormat.ID_CARD_PDF_417 to listOf(BarcodeFormat.PDF_417),
            BarcodeDocumentFormat.SEPA to listOf(BarcodeFormat.QR_CODE),
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE to listOf(BarcodeFormat.PDF_417),
            BarcodeDocumentFormat.DE_MEDICAL_PLAN to listOf(BarcodeFormat.DATA_MATRIX),
            BarcodeDocumentFormat.BOARDING_PASS to listOf(BarcodeFormat.PDF_417, BarcodeFormat.AZTEC, BarcodeFormat.QR_CODE),
            BarcodeDocumentFormat.VCARD to listOf(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX),
            BarcodeDocumentFormat.SWISS_QR to listOf(BarcodeFormat.QR_CODE),
            BarcodeDocumentFormat.GS1 to listOf(
                BarcodeFormat.CODE_128,
                BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.GS1_COMPOSITE,
                BarcodeFormat.ITF,
                BarcodeFormat.MICRO_PDF_417,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
            ),
            BarcodeDocumentFormat.HIBC to listOf(
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_128,
                BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.MICRO_PDF_417,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
            ),
            BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE to listOf(BarcodeFormat.PDF_417),
        )
    }

    // Parcelize CUSTOM HACK with writeToParcel
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The reader discards this value, but it must still read exactly one int for each int
        // written here.
        dest.writeInt(1) // write empty int to make parcelize happy
    }

    // Parcelize CUSTOM HACK with describeContents
    override fun describeContents(): Int = 0

    /**
     * A new empty instance is a full copy because there is no state to duplicate.
     */
    fun clone(): BarcodeDocumentFormats = BarcodeDocumentFormats()
}

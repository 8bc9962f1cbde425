/*
 * Offers fixed preset lists of BarcodeFormat values through companion members, plus a
 * BarcodeFormats type that carries no fields of its own. Its map and JSON constructors read
 * nothing, toJson writes an empty object and clone returns a fresh instance, so every instance
 * holds the same content. The presets overlap: all is the union of oned, twod, postal and pharma
 * plus GS1_COMPOSITE, 36 entries in total.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public class BarcodeFormats() : Parcelable {
    public companion object {
        /**
         * 21 linear formats. CODE_32, PHARMA_CODE, PZN_7 and PZN_8 also appear in pharma, so
         * joining oned and pharma with plus yields 26 items with four repeats unless distinct is
         * applied.
         */
        @JvmStatic
        public val oned: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_11,
                BarcodeFormat.CODE_25,
                BarcodeFormat.CODE_32,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13,
                BarcodeFormat.IATA_2_OF_5,
                BarcodeFormat.INDUSTRIAL_2_OF_5,
                BarcodeFormat.ITF,
                BarcodeFormat.MSI_PLESSEY,
                BarcodeFormat.PHARMA_CODE,
                BarcodeFormat.PZN_7,
                BarcodeFormat.PZN_8,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
            )

        /**
         * 8 two-dimensional formats, none shared with oned or postal.
         */
        @JvmStatic
        public val twod: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.MAXI_CODE,
                BarcodeFormat.MICRO_QR_CODE,
                BarcodeFormat.MICRO_PDF_417,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.RMQR_CODE,
            )

        @JvmStatic
        public val postal: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.AUSTRALIA_POST,
                BarcodeFormat.JAPAN_POST,
                BarcodeFormat.ROYAL_MAIL,
                BarcodeFormat.ROYAL_TNT_POST,
                BarcodeFormat.USPS_INTELLIGENT_MAIL,
            )

        /**
         * 5 formats; of these, only PHARMA_CODE_TWO_TRACK is absent from oned.
         */
        @JvmStatic
        public val pharma: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.CODE_32,
                BarcodeFormat.PHARMA_CODE,
                BarcodeFormat.PHARMA_CODE_TWO_TRACK,
                BarcodeFormat.PZN_7,
                BarcodeFormat.PZN_8,
            )

        /**
         * 16 formats, each taken from oned or twod: AZTEC, DATA_MATRIX, PDF_417 and QR_CODE come
         * from twod, and the other 12 from oned.
         */
        @JvmStatic
        public val common: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.ITF,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
            )

        /**
         * Count of the union: 21 from oned, 8 from twod, 5 from postal, PHARMA_CODE_TWO_TRACK from
         * pharma and GS1_COMPOSITE, which sits in no other preset, give 36.
         */
        @JvmStatic
        public val all: List<BarcodeFormat> =
            listOf(
                 BarcodeFormat.AUSTRALIA_POST,
                 BarcodeFormat.AZTEC,
                 BarcodeFormat.CODABAR,
                 BarcodeFormat.CODE_11,
                 BarcodeFormat.CODE_25,
                 BarcodeFormat.CODE_32,
                 BarcodeFormat.CODE_39,
                 BarcodeFormat.CODE_93,
                 BarcodeFormat.CODE_128,
                 BarcodeFormat.DATA_MATRIX,
                 BarcodeFormat.DATABAR,
                 BarcodeFormat.DATABAR_EXPANDED,
                 BarcodeFormat.DATABAR_LIMITED,
                 BarcodeFormat.EAN_13,
                 BarcodeFormat.EAN_8,
                 BarcodeFormat.GS1_COMPOSITE,
                 BarcodeFormat.IATA_2_OF_5,
                 BarcodeFormat.INDUSTRIAL_2_OF_5,
                 BarcodeFormat.ITF,
                 BarcodeFormat.JAPAN_POST,
                 BarcodeFormat.MAXI_CODE,
                 BarcodeFormat.MICRO_PDF_417,
                 BarcodeFormat.MICRO_QR_CODE,
                 BarcodeFormat.MSI_PLESSEY,
                 BarcodeFormat.PDF_417,
                 BarcodeFormat.PHARMA_CODE,
                 BarcodeFormat.PHARMA_CODE_TWO_TRACK,
                 BarcodeFormat.PZN_7,
                 BarcodeFormat.PZN_8,
                 BarcodeFormat.QR_CODE,
                 BarcodeFormat.RMQR_CODE,
                 BarcodeFormat.ROYAL_MAIL,
                 BarcodeFormat.ROYAL_TNT_POST,
                 BarcodeFormat.UPC_A,
                 BarcodeFormat.UPC_E,
                 BarcodeFormat.USPS_INTELLIGENT_MAIL,
            )

        /**
         * Returns a new instance on each call rather than a shared one.
         */
        @JvmStatic
        public fun default_(): BarcodeFormats =
            BarcodeFormats()
    }

    /**
     * Reads no keys, so any map, empty or not, yields the same fieldless instance.
     */
    public constructor(source: Map<String, Any?>): this() {
    }

    /**
     * Converts the object with toMap and hands the result to the map constructor, which then
     * ignores it.
     */
    public constructor(json: JSONObject): this(toMap(json)) {
    }

    /**
     * Ignores config and returns an empty JSONObject, so a round trip through the JSON constructor
     * gives back an equivalent instance.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject()

    /**
     * There is nothing to copy, so a fresh instance serves as the clone.
     */
    public fun clone(): BarcodeFormats =
        
        BarcodeFormats()


    /**
     * Reports no special parcel content such as file descriptors.
     */
    override fun describeContents(): Int = 0
}

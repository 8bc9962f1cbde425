/*
 * Groups barcode formats into shared read-only lists by kind, so callers can pick a whole family
 * at once. The class itself carries no settings: the dictionary constructor ignores its map,
 * toJson always yields an empty object, and fromJson parses the text only to discard its contents.
 * The lists overlap, so joining them can repeat formats. For example, oned plus pharma repeats
 * CODE_32, PHARMA_CODE, PZN_7 and PZN_8.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The class has no properties, so every instance behaves the same and only the companion lists
 * carry data.
 */
class BarcodeFormats constructor(
) {
    companion object {
        /**
         * Any JSON object gives an instance with no state. Text that does not parse, or parses to
         * something other than an object, makes the parse or the jsonObject access throw.
         */
        fun fromJson(jsonString: String): BarcodeFormats = BarcodeFormats(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        fun default(): BarcodeFormats = BarcodeFormats()
        /**
         * Twenty-one formats, four of which (CODE_32, PHARMA_CODE, PZN_7 and PZN_8) also appear in
         * pharma.
         */
        val oned: List<BarcodeFormat> = listOf(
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
                BarcodeFormat.UPC_E
        )
        /**
         * Eight formats, none of which is shared with oned, postal or pharma.
         */
        val twod: List<BarcodeFormat> = listOf(
                BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.MAXI_CODE,
                BarcodeFormat.MICRO_QR_CODE,
                BarcodeFormat.MICRO_PDF_417,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.RMQR_CODE
        )
        /**
         * Five formats, none of which appears in oned, twod, pharma or common.
         */
        val postal: List<BarcodeFormat> = listOf(
                BarcodeFormat.AUSTRALIA_POST,
                BarcodeFormat.JAPAN_POST,
                BarcodeFormat.ROYAL_MAIL,
                BarcodeFormat.ROYAL_TNT_POST,
                BarcodeFormat.USPS_INTELLIGENT_MAIL
        )
        /**
         * PHARMA_CODE_TWO_TRACK is the only entry here that appears in no other list except all.
         */
        val pharma: List<BarcodeFormat> = listOf(
                BarcodeFormat.CODE_32,
                BarcodeFormat.PHARMA_CODE,
                BarcodeFormat.PHARMA_CODE_TWO_TRACK,
                BarcodeFormat.PZN_7,
                BarcodeFormat.PZN_8
        )
        /**
         * Sixteen formats drawn only from oned and twod, so no postal or pharma-only format is
         * included.
         */
        val common: List<BarcodeFormat> = listOf(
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
                BarcodeFormat.UPC_E
        )
        /**
         * Thirty-six formats. The union of oned, twod, postal and pharma gives thirty-five, and
         * GS1_COMPOSITE, which appears in no other list, makes the last one.
         */
        val all: List<BarcodeFormat> = listOf(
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
            BarcodeFormat.USPS_INTELLIGENT_MAIL
        )
    }
    /**
     * Reads nothing from the map, so every map, including an empty one, yields an instance that
     * behaves exactly like default().
     */
    constructor(
        _dictionary: Map<String, Any?>,
    ) : this (
    ) {
    }

    /**
     * Always returns an empty JSON object, and config is accepted but not used.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
        }
    }

    /**
     * Because toJson always returns an empty object, this always returns the text {}.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
}

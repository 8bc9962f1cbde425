/*
 * Holds static lookup data for barcode document formats: the list of supported document formats
 * and, for each one, the barcode symbologies it may be carried in. The class itself has no state,
 * so its instance members only provide the JSON round trip shared by other SDK types. fromJson,
 * default and the map constructor all give an equivalent empty instance, and toJson always writes
 * an empty object.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Helper class which contains barcode document formats.
 */
class BarcodeDocumentFormats() {

    /**
     * Both values are built once when the companion is initialized and are read without an
     * instance. Every entry of all is also a key of documentBarcodeFormats. For example,
     * documentBarcodeFormats[BarcodeDocumentFormat.SEPA] gives [QR_CODE], while BOARDING_PASS
     * gives PDF_417, AZTEC and QR_CODE. Keep both in step when adding a format.
     */
    companion object {
        /**
         * List of all barcode document formats.
         */
        val all = listOf(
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
            BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE
        )

        /**
         * Maps each barcode document format to the barcode formats it can be encoded in.
         */
        val documentBarcodeFormats = mapOf(
            BarcodeDocumentFormat.AAMVA to listOf(
                BarcodeFormat.PDF_417
            ),
            BarcodeDocumentFormat.ID_CARD_PDF_417 to listOf(
                BarcodeFormat.PDF_417
            ),
            BarcodeDocumentFormat.SEPA to listOf(
                BarcodeFormat.QR_CODE
            ),
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE to listOf(
                BarcodeFormat.PDF_417
            ),
            BarcodeDocumentFormat.DE_MEDICAL_PLAN to listOf(
                BarcodeFormat.DATA_MATRIX
            ),
            BarcodeDocumentFormat.BOARDING_PASS to listOf(
                BarcodeFormat.PDF_417,
                BarcodeFormat.AZTEC,
                BarcodeFormat.QR_CODE
            ),
            BarcodeDocumentFormat.VCARD to listOf(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.DATA_MATRIX,
            ),
            BarcodeDocumentFormat.SWISS_QR to listOf(
                BarcodeFormat.QR_CODE
            ),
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
                BarcodeFormat.QR_CODE
            ),
            BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE to listOf(
                BarcodeFormat.PDF_417
            )
        )

        fun fromJson(jsonString: String): BarcodeDocumentFormats {
            // Throws if the text is not valid JSON or its root is not an object, so a bare array
            // or string is rejected before any field mapping.
            val jsonObj = Json.parseToJsonElement(jsonString).jsonObject
            // The converted map goes to the secondary constructor, which ignores it, so any
            // object, including the "{}" that toJsonString writes, gives the same result as
            // default().
            return BarcodeDocumentFormats(io.gallero.sdk.kmp.utils.fromJsonObject(jsonObj))
        }

        fun default(): BarcodeDocumentFormats {
            return BarcodeDocumentFormats()
        }
    }

    /**
     * Accepts the generic map form used by fromJson but reads nothing from it, since there are no
     * properties to fill.
     */
    constructor(source: Map<String, Any?>) : this()

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            // This type has no properties to serialize.
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
}

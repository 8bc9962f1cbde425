package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ProcessingMode
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * All fields are var, so an instance shared between callers can be changed by any of them. Use
 * copy() to get an independent value.
 */
data class BarcodeScannerConfiguration(
    /** An array of objects that represent the configuration of the barcode types that shall be recognized.
     * Default: a single common barcode format configuration. */
    var barcodeFormatConfigurations: List<BarcodeFormatConfigurationBase> = listOf(
        BarcodeFormatCommonConfiguration()
    ),
    /** An array of DocumentFormat objects specifying the document types you wish to recognize from the detected barcodes.
     *  Defaults to the document formats listed below. */
    var extractedDocumentFormats: List<BarcodeDocumentFormat> = listOf(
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
    ),
    /** Whether it only accepts documents and doesn't return any plain barcodes.
     * Defaults to NO. */
    var onlyAcceptDocuments: Boolean = false,
    /** Whether the image of the barcode should be extracted and stored in the resulting object.
     *  Defaults to NO.
     */
    var returnBarcodeImage: Boolean = false,
    var engineMode: BarcodeScannerEngineMode = BarcodeScannerEngineMode.NEXT_GEN,
    /** Configuration info for the accumulation of barcodes.
     *  Defaults to a default BarcodeAccumulationConfiguration.
     */
    var accumulationConfig: BarcodeAccumulationConfiguration = BarcodeAccumulationConfiguration(),
    /** Whether the barcode scanner has been created to support an overlay.
     *  Defaults to NO.
     */
    var optimizedForOverlays: Boolean = false,

    var processingMode: ProcessingMode = ProcessingMode.AUTO,
) {
    /**
     * Each key that is absent falls back to the same default as the primary constructor, so both
     * default lists must be kept in sync. A key that is present but holds null or a value of the
     * wrong type makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        barcodeFormatConfigurations = if(source.containsKey("barcodeFormatConfigurations")) (source["barcodeFormatConfigurations"] as List<Any?>).map { BarcodeFormatConfigurationBase(it as Map<String, Any?>) }.toList() else listOf(BarcodeFormatCommonConfiguration()),
        extractedDocumentFormats = if(source.containsKey("extractedDocumentFormats")) (source["extractedDocumentFormats"] as List<Any?>).map { BarcodeDocumentFormat.fromJson(it as String) }.toList() else listOf(BarcodeDocumentFormat.AAMVA, BarcodeDocumentFormat.BOARDING_PASS, BarcodeDocumentFormat.DE_MEDICAL_PLAN, BarcodeDocumentFormat.MEDICAL_CERTIFICATE, BarcodeDocumentFormat.ID_CARD_PDF_417, BarcodeDocumentFormat.SEPA, BarcodeDocumentFormat.SWISS_QR, BarcodeDocumentFormat.VCARD, BarcodeDocumentFormat.GS1, BarcodeDocumentFormat.HIBC, BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE),
        onlyAcceptDocuments = if(source.containsKey("onlyAcceptDocuments")) source["onlyAcceptDocuments"] as Boolean else false,
        returnBarcodeImage = if(source.containsKey("returnBarcodeImage")) source["returnBarcodeImage"] as Boolean else false,
        engineMode = if(source.containsKey("engineMode")) BarcodeScannerEngineMode.fromJson(source["engineMode"] as String) else BarcodeScannerEngineMode.NEXT_GEN,
        accumulationConfig = if(source.containsKey("accumulationConfig")) BarcodeAccumulationConfiguration(source["accumulationConfig"] as Map<String, Any?>) else BarcodeAccumulationConfiguration(),
        optimizedForOverlays = if(source.containsKey("optimizedForOverlays")) source["optimizedForOverlays"] as Boolean else false,
        processingMode = if(source.containsKey("processingMode")) ProcessingMode.fromJson(source["processingMode"] as String) else ProcessingMode.AUTO,
    )
    /**
     * The default getter builds a new instance on every call, so changing its var fields never
     * affects later reads of default.
     */
    companion object {
        fun fromJson(jsonString: String): BarcodeScannerConfiguration {
            // Throws if the text is not valid JSON or its top level is not an object, such as an
            // array or a number.
            val jsonObj: JsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return BarcodeScannerConfiguration(
                fromJsonObject(jsonObj)
            )
        }

        /** A new configuration with all default values. */
        @get:JvmName("default_")
        val default: BarcodeScannerConfiguration
            get() = BarcodeScannerConfiguration()
    }

    /**
     * Every property is written under the key the map constructor reads, so this output can be fed
     * back through fromJson. The config is passed only to the nested items whose toJson takes one.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            // The list order is kept in the array, and an empty list gives an empty array rather
            // than leaving the key out.
            put("barcodeFormatConfigurations", buildJsonArray {barcodeFormatConfigurations.forEach {
                add(it.toJson(config))
            }});
            put("extractedDocumentFormats", buildJsonArray {extractedDocumentFormats.forEach {
                add(it.toJson())
            }});
            put("onlyAcceptDocuments", JsonPrimitive(onlyAcceptDocuments));
            put("returnBarcodeImage", JsonPrimitive(returnBarcodeImage));
            put("engineMode", engineMode.toJson());
            put("accumulationConfig", accumulationConfig.toJson(config));
            put("optimizedForOverlays", JsonPrimitive(optimizedForOverlays));
            put("processingMode", processingMode.toJson());
        }
    }


    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(toJson(config))
    }
}

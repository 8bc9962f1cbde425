/*
 * Holds the settings for a barcode scan and converts them to and from JSON. A caller builds it
 * with named arguments, or with the map-based constructor, which `fromJson` feeds from a parsed
 * JSON string. Each key the map lacks falls back to the same default as the primary constructor.
 * `toJson` writes every field back out, so its output restores the same values when read again.
 * Nested format and accumulation settings do their own JSON work, and the shared
 * `ToJsonConfiguration` is passed on to them.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ProcessingMode
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * All fields are mutable vars, so an instance can be built with defaults and then adjusted field
 * by field before it is used.
 */
data class BarcodeScannerConfiguration(

    var barcodeFormatConfigurations: List<BarcodeFormatConfigurationBase> = listOf(BarcodeFormatCommonConfiguration()),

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

    var onlyAcceptDocuments: Boolean = false,

    var returnBarcodeImage: Boolean = false,

    var accumulationConfig: BarcodeAccumulationConfiguration = BarcodeAccumulationConfiguration(),

    var optimizedForOverlays: Boolean = false,

    var directAcceptanceAreaFraction: Double = 0.8,

    var engineMode: BarcodeScannerEngineMode = BarcodeScannerEngineMode.NEXT_GEN,

    var processingMode: ProcessingMode = ProcessingMode.AUTO

){
    companion object {
        /**
         * Configuration with all default values.
         */
        fun default_(): BarcodeScannerConfiguration {
            return BarcodeScannerConfiguration()
        }

        /**
         * The string must parse to a JSON object, or `jsonObject` throws. The object is then
         * turned into a map and read by the map-based constructor.
         */
        fun fromJson(jsonString: String): BarcodeScannerConfiguration =
            BarcodeScannerConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }

    /**
     * Each key is checked with `containsKey`, so only a missing key selects the default. A key
     * that is present with null or with a value of the wrong type makes its non-null cast throw.
     * The fraction is read as any `Number` and widened, so an integer 1 becomes 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this (
        barcodeFormatConfigurations = if (source.containsKey("barcodeFormatConfigurations")) {
            (source["barcodeFormatConfigurations"] as List<Any?>).map { BarcodeFormatConfigurationBase.invoke(it as Map<String, Any?>) }.toList()
        } else {
            // The fallback is one common format configuration, the same default as the primary
            // constructor's.
            listOf(BarcodeFormatCommonConfiguration())
        },
        extractedDocumentFormats = if (source.containsKey("extractedDocumentFormats")) {
            (source["extractedDocumentFormats"] as List<Any?>).map { BarcodeDocumentFormat.fromJson(it as String) }.toList()
        } else {
            // This list repeats the primary constructor's default, so the two copies must be
            // changed together or the map and argument paths will disagree.
            listOf(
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
        },
        onlyAcceptDocuments = if (source.containsKey("onlyAcceptDocuments")) {
            // Boolean fields need a real Boolean here; a string such as "true" fails the cast.
            source["onlyAcceptDocuments"] as Boolean
        } else {
            false
        },
        returnBarcodeImage = if (source.containsKey("returnBarcodeImage")) {
            source["returnBarcodeImage"] as Boolean
        } else {
            false
        },
        accumulationConfig = if (source.containsKey("accumulationConfig")) {
            // A nested map is handed to the accumulation configuration's own map constructor,
            // which handles its missing keys itself.
            BarcodeAccumulationConfiguration(source["accumulationConfig"] as Map<String, Any?>)
        } else {
            BarcodeAccumulationConfiguration()
        },
        optimizedForOverlays = if (source.containsKey("optimizedForOverlays")) {
            source["optimizedForOverlays"] as Boolean
        } else {
            false
        },
        directAcceptanceAreaFraction = if (source.containsKey("directAcceptanceAreaFraction")) {
            (source["directAcceptanceAreaFraction"] as Number).toDouble()
        } else {
            0.8
        },
        engineMode = if (source.containsKey("engineMode")) {
            BarcodeScannerEngineMode.fromJson(source["engineMode"] as String)
        } else {
            BarcodeScannerEngineMode.NEXT_GEN
        },
        processingMode = if (source.containsKey("processingMode")) {
            ProcessingMode.fromJson(source["processingMode"] as String)
        } else {
            ProcessingMode.AUTO
        }
    )

    /**
     * Every field is written on every call, with no omission of defaults, so the map constructor
     * never needs its fallbacks for this output.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        return buildJsonObject {
            put("barcodeFormatConfigurations", buildJsonArray {
                // Each item serializes itself, with `config` passed down. The enum values below
                // take no configuration.
                barcodeFormatConfigurations.forEach { item -> add(item.toJson(config)) }
            })
            put("extractedDocumentFormats", buildJsonArray {
                extractedDocumentFormats.forEach { item -> add(item.toJson()) }
            })
            put("onlyAcceptDocuments", JsonPrimitive(onlyAcceptDocuments))
            put("returnBarcodeImage", JsonPrimitive(returnBarcodeImage))
            put("accumulationConfig", accumulationConfig.toJson(config))
            put("optimizedForOverlays", JsonPrimitive(optimizedForOverlays))
            put("directAcceptanceAreaFraction", JsonPrimitive(directAcceptanceAreaFraction))
            put("engineMode", engineMode.toJson())
            put("processingMode", processingMode.toJson())
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        // Encodes with the default `Json` instance, giving compact output with no pretty printing.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

}

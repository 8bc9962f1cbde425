/*
 * Holds the barcode scanning settings and moves them between three forms: a parcelable data class
 * for passing between Android components, a string-keyed map or JSONObject read by the secondary
 * constructors, and a JSONObject that toJson writes under the same keys. The format, accumulation
 * and selection settings are nested objects, and each is built from its own sub-map and serialized
 * by its own class. Every property is a mutable var. clone therefore exists to give a copy whose
 * nested configurations can be changed without touching the original.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Barcode scanner configuration.
 */
@Parcelize
data class BarcodeScannerConfiguration(

        /**
         * Allows customizing scanner configurations for individual barcode formats.
         * @see BarcodeFormatConfigurationBase
         */
        var barcodeFormatConfigurations: List<BarcodeFormatConfigurationBase> = listOf(BarcodeFormatCommonConfiguration()),

        /**
         * Defines a set of supported document formats.
         * @see BarcodeDocumentFormat
         */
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

        /**
         * Only accept documents.
         * Filtering can be performed by setting extractedDocumentFormats.
         */
        var onlyAcceptDocuments: Boolean = false,

        /**
         * Return an image of barcode if possible.
         */
        var returnBarcodeImage: Boolean = false,

        /**
         * Tuning barcode accumulation to specific workflows.
         * @see BarcodeAccumulationConfiguration
         */
        var accumulationConfig: BarcodeAccumulationConfiguration = BarcodeAccumulationConfiguration(),

        /**
         * Encapsulates settings related to the selection
         * screen to select the barcode in case of multiple ones.
         * @see BarcodeSelectionConfiguration
         */
        var selectionConfig: BarcodeSelectionConfiguration = BarcodeSelectionConfiguration(),

        /**
         * Optimizes the scanner for overlays.
         */
        var optimizedForOverlays: Boolean = false,

        /**
         * Barcode direct acceptance area fraction.
         */
        var directAcceptanceAreaFraction: Double = 0.8,

        /**
         * Engine mode for Barcode Detection
         * @see BarcodeScannerEngineMode
         */
        var engineMode: BarcodeScannerEngineMode = BarcodeScannerEngineMode.NEXT_GEN,

        /**
         * Configures the processing mode for barcode detection.
         * @see ProcessingMode
         */
        var processingMode: ProcessingMode = ProcessingMode.AUTO

) : Parcelable {

    /**
     * Each key is optional, and a missing key yields the same value as the primary constructor
     * default, so an empty map gives a result equal to default(). A present key is cast without a
     * null check, so a null or wrongly typed value throws instead of falling back to the default.
     * Only the fraction is read as any Number, so an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
            barcodeFormatConfigurations = if (!source.containsKey("barcodeFormatConfigurations")) {
                // This default must stay in step with the one in the primary constructor, or
                // map-built and directly built configurations would differ.
                listOf(BarcodeFormatCommonConfiguration())
            } else {
                (source["barcodeFormatConfigurations"] as List<Map<String, Any>>).map { BarcodeFormatConfigurationBase(it) }.toList()
            },
            extractedDocumentFormats = if (!source.containsKey("extractedDocumentFormats")) {
                // This repeats the primary constructor's default list. A present but empty list
                // stays empty and is not replaced by these formats.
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
            } else {
                (source["extractedDocumentFormats"] as List<String>).map { BarcodeDocumentFormat.fromJson(it) }.toList()
            },
            onlyAcceptDocuments = if (source.containsKey("onlyAcceptDocuments")) {
                // The value must be a Boolean object. A string such as "true" fails the cast.
                source["onlyAcceptDocuments"] as Boolean
            } else false,
            returnBarcodeImage = if (source.containsKey("returnBarcodeImage")) {
                source["returnBarcodeImage"] as Boolean
            } else false,
            accumulationConfig = if (source.containsKey("accumulationConfig")) {
                // The sub-map goes to the nested class's own map constructor, which applies its
                // own keys and defaults.
                BarcodeAccumulationConfiguration(source["accumulationConfig"] as Map<String, Any?>)
            } else BarcodeAccumulationConfiguration(),
            selectionConfig = if (source.containsKey("selectionConfig")) {
                BarcodeSelectionConfiguration(source["selectionConfig"] as Map<String, Any?>)
            } else BarcodeSelectionConfiguration(),
            optimizedForOverlays = if (source.containsKey("optimizedForOverlays")) {
                source["optimizedForOverlays"] as Boolean
            } else false,
            directAcceptanceAreaFraction = if (source.containsKey("directAcceptanceAreaFraction")) {
                (source["directAcceptanceAreaFraction"] as Number).toDouble()
            } else 0.8,
            engineMode = if (source.containsKey("engineMode")) {
                // The string is converted by BarcodeScannerEngineMode.fromJson, so how an unknown
                // name is handled depends on that method.
                BarcodeScannerEngineMode.fromJson(source["engineMode"] as String)
            } else BarcodeScannerEngineMode.NEXT_GEN,
            processingMode = if (source.containsKey("processingMode")) {
                ProcessingMode.fromJson(source["processingMode"] as String)
            } else {
                // A missing key gives AUTO, which matches the primary constructor default.
                ProcessingMode.AUTO
            }
    )

    /**
     * Delegates to the map constructor through toMap, so JSON input gets the same defaults and
     * casts. Nested objects and arrays must come out of toMap as maps and lists for those casts to
     * succeed.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes every property under the key that the map constructor reads. The config is passed to
     * the nested configurations, while the mode and document format values use their own toJson
     * without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        val configurations = JSONArray()
        // The array keeps the list order, and an empty list is written as an empty array rather
        // than omitted.
        barcodeFormatConfigurations.forEach { configurations.put(it.toJson(config)) }
        json.put("barcodeFormatConfigurations", configurations)
        val documentFormats = JSONArray()
        extractedDocumentFormats.forEach { documentFormats.put(it.toJson()) }
        json.put("extractedDocumentFormats", documentFormats)
        json.put("onlyAcceptDocuments", onlyAcceptDocuments)
        json.put("returnBarcodeImage", returnBarcodeImage)
        json.put("accumulationConfig", accumulationConfig.toJson(config))
        json.put("selectionConfig", selectionConfig.toJson(config))
        json.put("optimizedForOverlays", optimizedForOverlays)
        // JSONObject.put throws JSONException for NaN or infinite doubles, so such a fraction
        // makes toJson fail.
        json.put("directAcceptanceAreaFraction", directAcceptanceAreaFraction)
        json.put("engineMode", engineMode.toJson())
        json.put("processingMode", processingMode.toJson())
        return json
    }

    /**
     * Creates a deep copy of this configuration.
     */
    fun clone(): BarcodeScannerConfiguration {
        // Nested configuration objects are cloned. The document format list is rebuilt as a new
        // list holding the same elements, so adding or removing formats on the copy leaves the
        // original list unchanged. Booleans, the fraction and the mode values are copied directly.
        return BarcodeScannerConfiguration(
                barcodeFormatConfigurations = barcodeFormatConfigurations.map { it.clone() },
                extractedDocumentFormats = extractedDocumentFormats.map { it },
                onlyAcceptDocuments = onlyAcceptDocuments,
                returnBarcodeImage = returnBarcodeImage,
                accumulationConfig = accumulationConfig.clone(),
                selectionConfig = selectionConfig.clone(),
                optimizedForOverlays = optimizedForOverlays,
                directAcceptanceAreaFraction = directAcceptanceAreaFraction,
                engineMode = engineMode,
                processingMode = processingMode
        )
    }

    companion object {
        /**
         * With JvmStatic, Java callers can write BarcodeScannerConfiguration.default() without
         * going through Companion.
         */
        @JvmStatic
        fun default(): BarcodeScannerConfiguration {
            // Equivalent to the no-argument constructor, so every property takes its declared
            // default.
            return BarcodeScannerConfiguration()
        }
    }

}

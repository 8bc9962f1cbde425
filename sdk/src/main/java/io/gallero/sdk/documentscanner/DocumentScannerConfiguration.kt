/*
 * Holds the document scanner settings and converts them to and from maps and JSON. A JSON object
 * is first turned into a map. The map constructor then reads each field through a companion
 * extension that returns the default when its key is absent. toJson writes the same property names
 * back, and nested settings hand off to their own map constructors, toJson and clone.
 */
package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The configuration of the document scanner.
 */
@Parcelize
data class DocumentScannerConfiguration(
    /**
     * Select the type of the Document scanner.
     * Default value is [DocumentScannerEngineMode.ML]
     */
    var engineMode: DocumentScannerEngineMode = DocumentScannerEngineMode.ML,

    /**
     * The document processing mode.
     */
    var processingMode: ProcessingMode = ProcessingMode.AUTO,

    /**
     * Describes internal parameters of the Document Scanner.
     */
    var parameters: DocumentScannerParameters = DocumentScannerParameters(),

    /**
     * Configuration of the handling of partially visible documents.
     */
    var partiallyVisibleDocumentConfiguration: PartiallyVisibleDocumentConfiguration = PartiallyVisibleDocumentConfiguration(),
): Parcelable {

    /**
     * Creates the configuration from a map, using defaults for missing keys.
     */
    constructor(source: Map<String, Any?>) : this(
        engineMode = source.engineModeFrom(),
        processingMode = source.processingModeFrom(),
        parameters = source.parametersFrom(),
        partiallyVisibleDocumentConfiguration = source.partiallyVisibleDocumentConfigurationFrom()
    )

    /**
     * Reuses the map constructor, so both entry points share the same missing-key defaults.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Keys come from property references, so the readers below use identical keys; renaming a
     * property changes the JSON key on both sides.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put(this@DocumentScannerConfiguration::engineMode.name, engineMode.toJson())
        put(this@DocumentScannerConfiguration::processingMode.name, processingMode.toJson())
        // Only the nested objects receive config; the two enums are written as their plain names.
        put(this@DocumentScannerConfiguration::parameters.name, parameters.toJson(config))
        put(this@DocumentScannerConfiguration::partiallyVisibleDocumentConfiguration.name, partiallyVisibleDocumentConfiguration.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default() = DocumentScannerConfiguration()

        private fun Map<String, Any?>.engineModeFrom() = when {
            // A present key whose value is null or not a String throws at the cast instead of
            // falling back, and an unknown name throws from valueOf.
            containsKey(DocumentScannerConfiguration::engineMode.name) ->
                DocumentScannerEngineMode.fromJson(this[DocumentScannerConfiguration::engineMode.name] as String)
            else ->
                DocumentScannerEngineMode.ML
        }

        private fun Map<String, Any?>.processingModeFrom() = when {
            containsKey(DocumentScannerConfiguration::processingMode.name) ->
                ProcessingMode.fromJson(this[DocumentScannerConfiguration::processingMode.name] as String)
            else ->
                ProcessingMode.AUTO
        }

        private fun Map<String, Any?>.parametersFrom() = when {
            // The stored value must already be a Map; any other type throws at the cast.
            containsKey(DocumentScannerConfiguration::parameters.name) ->
                DocumentScannerParameters(this[DocumentScannerConfiguration::parameters.name] as Map<String, Any?>)
            else ->
                DocumentScannerParameters()
        }

        private fun Map<String, Any?>.partiallyVisibleDocumentConfigurationFrom() = when {
            containsKey(DocumentScannerConfiguration::partiallyVisibleDocumentConfiguration.name) ->
                PartiallyVisibleDocumentConfiguration(this[DocumentScannerConfiguration::partiallyVisibleDocumentConfiguration.name] as Map<String, Any?>)
            else ->
                PartiallyVisibleDocumentConfiguration()
        }
    }

    /**
     * The enums are reused as they are, while the nested objects are copied through their own
     * clone methods rather than shared by reference, as the data class copy() would share them.
     */
    fun clone() = DocumentScannerConfiguration(
            engineMode,
            processingMode,
            parameters.clone(),
            partiallyVisibleDocumentConfiguration.clone(),
    )

}

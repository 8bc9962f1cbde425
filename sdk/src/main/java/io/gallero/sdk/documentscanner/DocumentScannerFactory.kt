package io.gallero.sdk.documentscanner

import io.gallero.common.Result

/**
 * A factory class for creating instances of [DocumentScanner].
 *
 * The [DocumentScannerFactory] is used to create instances of [DocumentScanner] with a specific [DocumentScannerEngineMode].
 * If no specific engine mode is defined, the engine mode of the given configuration is used.
 *
 * @param documentScannerEngineMode An optional parameter to specify the engine mode for the document scanner.
 * If not provided, the engine mode of the given configuration is used.
 */
class DocumentScannerFactory(private val documentScannerEngineMode: DocumentScannerEngineMode? = null) : IDocumentScannerFactory {

    /**
     * Creates an instance of [DocumentScanner] with the provided [configuration].
     *
     * @param configuration The configuration object to be used for the document scanner.
     *
     * @return The result holding the created instance of [DocumentScanner].
     */
    override fun create(configuration: DocumentScannerConfiguration): Result<DocumentScanner> {
        // A mode set on the factory overrides the configuration's own by passing it as the first
        // copy argument. With no mode set, the configuration is passed through unchanged.
        val engineMode = documentScannerEngineMode?.let { configuration.copy(it) } ?: configuration
        return GalleroSdkDocumentScanner.create(engineMode)
    }
}

package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * The display name configuration object for a document type (the one returned by the Generic Document Recognizer).
 *
 * @property normalizedDocumentName The english name of the returned document (See [JsonGenericDocumentType])
 * @property defaultDisplayText The default display text for this document.
 */
data class JsonDocumentsDisplayConfiguration(
    var normalizedDocumentName: String,
    var defaultDisplayText: String
)

/*
 * A mutable pair: the normalized name of a document and the default text shown for it.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

data class JsonDocumentsDisplayConfiguration(
    var normalizedDocumentName: String,
    var defaultDisplayText: String
)

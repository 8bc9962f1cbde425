package io.gallero.sdk.ui_v2.document.screen

/**
 * A callback to process the result of a document scanning process.
 */
typealias BaseDocumentScannerResultCallback = (DocumentScannerResultUi?) -> Unit

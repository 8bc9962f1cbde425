/*
 * Creates a DocumentScanner wrapped in a Result, using the default configuration when none is
 * given.
 */
package io.gallero.sdk.documentscanner

import io.gallero.common.Result

interface IDocumentScannerFactory {

    fun create(configuration: DocumentScannerConfiguration = DocumentScannerConfiguration.default()): Result<DocumentScanner>

}

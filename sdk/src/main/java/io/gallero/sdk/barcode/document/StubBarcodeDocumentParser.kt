/*
 * Parser that never yields a document: each call runs a Barcode license check and then returns
 * null.
 */
package io.gallero.sdk.barcode.document

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.GenericDocument

internal class StubBarcodeDocumentParser(private val sapManager: SapManager?): BarcodeDocumentParser {
    override fun parseDocument(input: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument? {
        // The check is skipped when sapManager is null; input and acceptedFormats are ignored
        // either way.
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }
}

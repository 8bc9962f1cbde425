/*
 * Resolves the license and the shared barcode document parser from SBDWrapper, then delegates
 * parsing to SBBarcodeDocumentParser. A failure reading the parser is reported on the main thread
 * and ends the call. A null license skips all work.
 */
package io.gallero.sdk_wrapper.document.operations.barcode.parsing

import io.gallero.sdk_wrapper.barcode.operations.parsing.SBBarcodeDocumentParser
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object SBDBarcodeDocumentParser {

    @JvmStatic
    fun parseDocument(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            val barcodeParser = try {
                SBDWrapper.barcodeDocumentParser
            } catch (e: Throwable) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                // This returns from parseDocument, so the parser call below is skipped.
                return
            }
            SBBarcodeDocumentParser.parseDocument(
                licenseInfo,
                argsAsJSON,
                barcodeParser,
                resultDelegate
            )
        }
    }
}

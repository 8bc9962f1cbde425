/*
 * Parses raw barcode text on a background thread and reports the JSON result, or any failure, to
 * the delegate on the main thread. parseDocument runs the work through SBWrapper.runFunction with
 * the license info. parseArgs deserializes the arguments, applies any accepted formats to the
 * shared parser, and then queues parseAndSend on SBWrapper.threadPool.
 */
package io.gallero.sdk_wrapper.barcode.operations.parsing

import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBBarcodeDocumentParser {

    private fun parseAndSend(
        parser: BarcodeDocumentParser,
        args: SBBarcodeDocumentParserArgs,
        delegate: SBResultDelegate,
    ) {
        try {
            // A failed Result is rethrown by getOrThrow and reported by the catch below; use
            // closes the parse result once its JSON has been sent.
            parser.parse(args.rawText).getOrThrow().use { result ->
                SBResultDelegate.sendResultOnMainThread(delegate, result.toJson())
            }
        } catch (e: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
        }
    }

    private fun parseArgs(args: JSONObject, parser: BarcodeDocumentParser, delegate: SBResultDelegate) {
        val deserializedArgs = args.deserialize(SBBarcodeDocumentParserArgs::class.java)

        // This runs on the caller's thread, so a configuration failure throws out of parseArgs
        // before any parse is queued. Without accepted formats, the parser keeps its current
        // configuration.
        deserializedArgs.acceptedFormats?.let { acceptedFormats ->
            parser.setConfiguration(acceptedFormats).getOrThrow()
        }

        SBWrapper.threadPool.execute { parseAndSend(parser, deserializedArgs, delegate) }
    }

    fun parseDocument(
        licenseInfo: LicenseInfo,
        argsAsJson: JSONObject,
        barcodeDocumentParser: BarcodeDocumentParser,
        resultDelegate: SBResultDelegate,
    ): Unit? {
        return SBWrapper.runFunction(licenseInfo, resultDelegate) {
            parseArgs(argsAsJson, barcodeDocumentParser, resultDelegate)
        }
    }

}

/*
 * Implements GalleroBarcode on Android by handing work to the native SDK. startScanner passes
 * straight to BarcodeScannerModule. scanFromImage and parseDocument convert shared inputs to
 * native types through JSON text, build a native scanner or parser from GalleroSDK.native and
 * convert its output back to the shared type through JSON text. Any exception thrown along the
 * way, whether from conversion, creation or the run, is returned as a Result.Failure by
 * runResultCatching instead of escaping.
 */
package io.gallero.sdk.kmp.wrapped.barcode

import io.gallero.sdk.kmp.GalleroBarcode
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.barcode.BarcodeDocumentFormat
import io.gallero.sdk.kmp.barcode.BarcodeDocumentParserResult
import io.gallero.sdk.kmp.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.kmp.barcode.BarcodeScannerResult
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.runResultCatching
import io.gallero.sdk.kmp.utils.extensions.toJSONObject

internal object GalleroBarcodeImpl : GalleroBarcode {

    public override fun startScanner(
        configuration: BarcodeScannerScreenConfiguration,
        onResult: (Result<BarcodeScannerUiResult>) -> Unit,
        onCanceled: (() -> Unit)?
    ) {
        // Passes both callbacks to BarcodeScannerModule.start; nothing is returned here, so
        // results and cancellation reach the caller only through those callbacks.
        BarcodeScannerModule.start(configuration, onResult, onCanceled)
    }

    public override fun scanFromImage(
        image: ImageRef,
        configuration: BarcodeScannerConfiguration
    ): Result<BarcodeScannerResult> {
        return runResultCatching {
            val scannerConfiguration = io.gallero.sdk.barcode.BarcodeScannerConfiguration(configuration.toJson().toJSONObject())
            val galleroSDK = GalleroSDK.native

            val scanner = galleroSDK.createBarcodeScanner(scannerConfiguration)
            // Any exception thrown by either getOrThrow call, whether creating the scanner or
            // running it, becomes a Failure through runResultCatching.
            scanner.getOrThrow().run(image.nativeRef).getOrThrow().let {
                BarcodeScannerResult.fromJson(it.toJson().toString())
            }
        }
    }

    public override fun parseDocument(
        rawText: String,
        acceptedFormats: List<BarcodeDocumentFormat>?
    ): Result<BarcodeDocumentParserResult> {
        return runResultCatching {
            // A null format list accepts every native format, but an empty list stays empty rather
            // than meaning all formats.
            val formatValues = acceptedFormats?.map {
                io.gallero.sdk.barcode.BarcodeDocumentFormat.fromJson(it.toJson().toString())
            } ?: io.gallero.sdk.barcode.BarcodeDocumentFormat.entries
            val parser = GalleroSDK.native.createBarcodeDocumentParser(formatValues)

            parser.getOrThrow().parse(rawText).getOrThrow().let {
                BarcodeDocumentParserResult.fromJson(it.toJson().toString())
            }
        }
    }
}

/*
 * Scans barcodes either in one image or in every image pulled from a PDF, with the arguments given
 * as JSON. Both public entry points run inside SBWrapper.runFunction with the license info. They
 * deserialize the arguments on the calling thread and then queue the scanning on
 * SBWrapper.threadPool. Results and failures reach the delegate on the main thread. The caller's
 * scanner is shared and gets its configuration set again on every call.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDetectBarcodes {

    private fun scanImageOnBackground(
        arguments: SBDetectBarcodesOnImageArguments,
        delegate: SBResultDelegate,
        scanner: BarcodeScanner,
    ) {
        try {
            // The image reference is closed when the block ends, on success or failure; the
            // scanner result is closed too once it has been turned into JSON.
            arguments.image.imageRef.use { imageRef ->
                synchronized(scanner) {
                    scanner.setConfiguration(arguments.configuration).getOrThrow()
                    scanner.run(imageRef).getOrThrow().use {
                        SBResultDelegate.sendResultOnMainThread(delegate, it.toJson())
                    }
                }
            }
        } catch (error: Throwable) {
            // Every Throwable lands here, including a failure from getOrThrow, so it is logged and
            // sent to the delegate and nothing propagates out of the pool task.
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, error.message)
            SBResultDelegate.sendFailureOnMainThread(delegate, error)
        }
    }

    private fun scanImageFromJson(
        json: JSONObject,
        scanner: BarcodeScanner,
        delegate: SBResultDelegate,
    ) {
        val arguments = json.deserialize(SBDetectBarcodesOnImageArguments::class.java)
        // The configuration is applied on the background thread together with the scan, so a
        // rejected configuration reaches the delegate from the background.
        SBWrapper.threadPool.execute {
            scanImageOnBackground(
                arguments = arguments,
                delegate = delegate,
                scanner = scanner,
            )
        }
    }

    private fun scanPdfOnBackground(
        scanner: BarcodeScanner,
        extractor: PdfImagesExtractor,
        arguments: SBDetectBarcodesOnPdfArguments,
        delegate: SBResultDelegate,
    ) {
        try {
            // Unlike the image path, the configuration is set here on the background thread inside
            // the try, so a failure is reported to the delegate and the temporary PDF is still
            // deleted.
            scanner.setConfiguration(arguments.configuration).getOrThrow()
            // The callback appends each image's barcodes to this list in extraction order.
            val barcodes = arrayListOf<BarcodeItem>()
            extractor
                .extract(
                    arguments.pdfFile,
                    SBDetectBarcodesPdfImageCallback(
                        scanner = scanner,
                        list = barcodes,
                    ),
                ).getOrThrow()
            // The found flag is true if any image gave a barcode; for example, images yielding 0,
            // 2 and 0 barcodes give a list of 2 and true.
            val result =
                BarcodeScannerResult(
                    barcodes,
                    !barcodes.isEmpty(),
                )
            SBResultDelegate.sendResultOnMainThread(delegate, result.use { it.toJson() })
        } catch (error: Throwable) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, error.message)
            SBResultDelegate.sendFailureOnMainThread(delegate, error)
        } finally {
            // This runs after success and after failure, so the temporary PDF is removed either
            // way.
            arguments.deleteTmpPdfFile()
        }
    }

    private fun scanPdfFromJson(
        json: JSONObject,
        scanner: BarcodeScanner,
        extractor: PdfImagesExtractor,
        delegate: SBResultDelegate,
    ) {
        val arguments = json.deserialize(SBDetectBarcodesOnPdfArguments::class.java)
        SBWrapper.threadPool.execute {
            scanPdfOnBackground(
                scanner = scanner,
                extractor = extractor,
                arguments = arguments,
                delegate = delegate,
            )
        }
    }

    fun detectOnImage(
        licenseInfo: LicenseInfo,
        argsAsJson: JSONObject,
        barcodeDetector: BarcodeScanner,
        resultDelegate: SBResultDelegate,
    ): Unit? = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        scanImageFromJson(
            json = argsAsJson,
            scanner = barcodeDetector,
            delegate = resultDelegate,
        )
    }

    fun detectOnPdf(
        licenseInfo: LicenseInfo,
        argsAsJson: JSONObject,
        pdfImagesExtractor: PdfImagesExtractor,
        barcodeDetector: BarcodeScanner,
        resultDelegate: SBResultDelegate,
    ): Unit? = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        scanPdfFromJson(
            json = argsAsJson,
            scanner = barcodeDetector,
            extractor = pdfImagesExtractor,
            delegate = resultDelegate,
        )
    }
}

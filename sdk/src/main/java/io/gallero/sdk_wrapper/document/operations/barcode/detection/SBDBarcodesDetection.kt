/*
 * Entry points that check the license, fetch the shared scanner objects from SBDWrapper, and hand
 * image or PDF barcode detection to SBDetectBarcodes. Reading each accessor is wrapped because it
 * can throw. A failure is sent to the delegate on the main thread, and the method then returns
 * without detecting.
 */
package io.gallero.sdk_wrapper.document.operations.barcode.detection

import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object SBDBarcodesDetection {

    @JvmStatic
    fun detectOnImage(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        // A null license skips the whole block, so nothing further runs.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            val barcodeScanner = try {
                SBDWrapper.barcodeScanner
            } catch (e: Throwable) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                // This non-local return leaves detectOnImage itself, not only the try expression.
                return
            }
            SBDetectBarcodes.detectOnImage(licenseInfo, argsAsJSON, barcodeScanner, resultDelegate)
        }
    }

    @JvmStatic
    fun detectOnPdf(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            val barcodeScanner = try {
                SBDWrapper.barcodeScanner
            } catch (e: Throwable) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                return
            }
            // The extractor is fetched only after the scanner succeeds, so a call reports at most
            // one accessor error.
            val pdfImagesExtractor = try {
                SBDWrapper.pdfImagesExtractor
            } catch (e: Throwable) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                return
            }
            SBDetectBarcodes.detectOnPdf(
                licenseInfo,
                argsAsJSON,
                pdfImagesExtractor,
                barcodeScanner,
                resultDelegate
            )
        }
    }
}

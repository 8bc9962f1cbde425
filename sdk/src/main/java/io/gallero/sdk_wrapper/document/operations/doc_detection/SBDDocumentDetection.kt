/*
 * Scans a document either from a bitmap, returning the detection result directly, or from JSON
 * arguments, reporting through a delegate. The JSON path checks the license, deserializes the
 * arguments on the calling thread, then runs the scan on the wrapper thread pool and sends the
 * result or failure on the main thread. Both paths use the shared SBDWrapper.documentScanner. The
 * JSON path applies its configuration to that scanner before scanning.
 */
package io.gallero.sdk_wrapper.document.operations.doc_detection

import android.graphics.Bitmap
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDDocumentDetection {
    /**
     * A failed scan throws through getOrThrow. The image reference is closed by use either way,
     * and only detectionResult is returned.
     */
    @JvmStatic
    public fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult =
        ImageRef.fromBitmap(bitmap).use { imageRef ->
            SBDWrapper.documentScanner
                .scan(imageRef)
                .getOrThrow()
                .use { it.detectionResult }
        }

    @JvmStatic
    public fun scanFromImage(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // A null license info ends the call here, so nothing is queued.
        val licenseInfo = SBDWrapper
            .getLicenseInfoOrReject(resultDelegate)
            ?: return

        SBWrapper.runFunction(
            licenseInfo = licenseInfo,
            delegate = resultDelegate
        ) {
            deserializeAndScanImage(
                json = argsAsJson,
                resultDelegate = resultDelegate
            )
        }
    }

    private fun scanImageAndSendResult(
        arguments: SBDDocumentDetectionFromImageArgs,
        resultDelegate: SBResultDelegate
    ) {
        // Failures in configuration, image loading, scanning or serialization all reach the
        // delegate as a failure.
        try {
            val scanner = SBDWrapper.documentScanner

            val parameters = arguments.configuration
            // This runs before scan because the scanner is shared and scans with whatever
            // configuration it holds.
            scanner.setConfiguration(parameters).getOrThrow()

            arguments.image.imageRef.use { imgRef ->
                val result = scanner.scan(imgRef).getOrThrow()

                // The scanning result is released once it has been serialized.
                val jsonResult = result.use { it.toJson() }
                SBResultDelegate.sendResultOnMainThread(resultDelegate, jsonResult)
            }
        } catch (throwable: Throwable){
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, throwable)
        }
    }

    private fun deserializeAndScanImage(
        json: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // Parsing happens before execute, so malformed JSON throws here inside runFunction rather
        // than through the catch in scanImageAndSendResult.
        val arguments = json
            .deserialize(SBDDocumentDetectionFromImageArgs::class.java)

        SBWrapper
            .threadPool
            .execute {
                scanImageAndSendResult(arguments, resultDelegate)
            }
    }
}

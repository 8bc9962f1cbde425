/*
 * Detects a document either in an image given by a URI string or in a page given as JSON, and
 * reports the result through an SBResultDelegate. Each public entry returns early without license
 * info. It then decodes the bitmap or parses the page inside SBWrapper.runFunction and hands
 * detection to SBWrapper.threadPool. There the private workers turn exceptions into main-thread
 * failure callbacks.
 */
package io.gallero.sdk_wrapper.document.operations.doc_detection

import android.graphics.Bitmap
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendSuccessOnMainThread
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject

object SBDDocumentDetection {

    @JvmStatic
    fun detectDocumentOnImage(imageUri: String, resultDelegate: SBResultDelegate) {
        // A null license result stops the call here, so nothing is decoded or queued.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {

            // A URI string that fails validation skips decoding and leaves the bitmap null.
            val imageBitmap = with (imageUri.toValidUriOrNull()) {
                if (this != null) {
                    this.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                } else null
            }

            if (imageBitmap == null) {
                throw SBExceptions.SBWrapperUriParsingError()
            }

            // Decoding already ran on the calling thread, so only detection, cropping and file
            // writing run on the pool.
            SBWrapper.threadPool.execute {
                detectAndReportOnImage(imageBitmap, imageUri, resultDelegate)
            }
        }
    }

    private fun detectAndReportOnImage(
        imageBitmap: Bitmap,
        imageUri: String,
        resultDelegate: SBResultDelegate
    ) {
        try {
            val detectionResult = SBDWrapper.contourDetector.detect(imageBitmap)
            if (detectionResult != null) {
                // The source is cropped to the detected polygon and the crop is written to the
                // documents-on-image directory. Its file URI, the polygon and the status form the
                // result.
                val documentImageBitmap = ImageProcessor(imageBitmap)
                    .crop(detectionResult.polygonF)
                    .processedBitmap()

                if (documentImageBitmap != null) {
                    val documentImageFileUri = documentImageBitmap.storeAsFile(
                        SBStorageUtils.documentsOnImageDirectory
                    )
                    val resultData = SBDDocumentDetectionOnImageResult(
                        documentImageFileUri = documentImageFileUri.toString(),
                        polygon = detectionResult.polygonF,
                        detectionResult = detectionResult.status
                    )
                    val resultJsonObject = SBWrapper.gson.toJSONObject(resultData)
                    resultDelegate.sendSuccessOnMainThread(resultJsonObject)
                } else {
                    throw SBExceptions.SBWrapperBaseRuntimeException("Cannot detect document on the image: $imageUri")
                }
            } else {
                throw SBExceptions.SBWrapperBaseRuntimeException("Cannot detect document on the image: $imageUri")
            }
        }
        catch (e: Exception) {
            // Both "cannot detect" exceptions above land here, so a missing contour or crop
            // reaches the delegate as a failure.
            resultDelegate.sendFailureOnMainThread(e)
        }
        finally {
            // The decoded source bitmap is recycled whether detection succeeded or failed, so it
            // must not be used after this call.
            imageBitmap.recycle()
        }
    }

    @JvmStatic
    fun detectDocumentOnPage(pageAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {

            val page: Page? = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)

            SBWrapper.threadPool.execute {
                detectAndReportOnPage(page, resultDelegate)
            }
        }
    }

    private fun detectAndReportOnPage(
        page: Page?,
        resultDelegate: SBResultDelegate
    ) {
        try {
            // A page that Gson parsed as null fails here with a NullPointerException, which the
            // catch below reports as a failure.
            val processedPage = SBDWrapper.legacyPageProcessor.detectDocument(page!!)
            val resultJsonObject = SBWrapper.gson.toJSONObject(processedPage)
            resultDelegate.sendSuccessOnMainThread(resultJsonObject)
        }
        catch (e: Exception) {
            resultDelegate.sendFailureOnMainThread(e)
        }
    }

}

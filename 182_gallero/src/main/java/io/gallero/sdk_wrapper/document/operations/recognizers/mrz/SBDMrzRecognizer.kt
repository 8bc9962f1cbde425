/*
 * Recognizes a machine-readable zone in an image given as a URI string and reports the result
 * through the delegate. A license check runs first. URI parsing and bitmap decoding run
 * synchronously inside runFunction, so those failures throw before any background work is queued.
 * Recognition then runs on the shared thread pool, and the result or failure is posted on the main
 * thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.mrz

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.results.SBDMrzRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

/** MRZ recognition operations */
object SBDMrzRecognizer {

    @JvmStatic
    fun recognize(imageFileUri: String, resultDelegate: SBResultDelegate) {
        // When no license info is returned, the method stops here and queues no work.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val mrzImageUri = imageFileUri.toValidUriOrNull()
                ?: throw SBExceptions.SBWrapperUriParsingError()
            // Relies on SBWrapper.application having been set, as initializeSdk does; otherwise
            // the !! throws.
            val bitmap =
                mrzImageUri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                    ?: throw SBExceptions.SBWrapperUriParsingError()

            SBWrapper.threadPool.execute {
                try {
                    try {
                        val mrzGenericDocument = SBDWrapper
                            .mrzScanner.recognizeMRZBitmap(bitmap, 0)
                        // A null recognition result is turned into an exception so it reaches the
                        // same catch block and failure callback as any other error.
                        mrzGenericDocument?.let {
                            val result = SBDMrzRecognizerResult.fromNativeMRZGenericDocument(it)
                            val resultJO = result.toJSONObject(SBWrapper.gson)
                            resultDelegate.sendSuccessOnMainThread(resultJO)
                        } ?: throw SBExceptions.SBWrapperBaseRuntimeException(
                            "Cannot recognize MRZ on the given image: $imageFileUri"
                        )
                    } catch (exception: Exception) {
                        resultDelegate.sendFailureOnMainThread(exception)
                    }
                } finally {
                    // The outer finally recycles the bitmap after success and after a reported
                    // failure alike, so nothing may touch it after this block.
                    bitmap.recycle()
                }
            }
        }
    }

}

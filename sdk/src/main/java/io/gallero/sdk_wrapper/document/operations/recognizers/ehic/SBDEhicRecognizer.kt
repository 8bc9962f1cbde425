/*
 * Recognizes an EHIC in the image at a URI and reports the outcome to an SBResultDelegate as JSON.
 * After a license check, a local task goes to SBWrapper.runFunction. When invoked, the task
 * decodes the bitmap and queues recognition on SBWrapper.threadPool. That pool job wraps the
 * fields and status in SBDEhicRecognizerResult and sends success or failure on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.ehic

import android.graphics.Bitmap
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.results.SBDEhicRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import kotlin.jvm.JvmStatic

object SBDEhicRecognizer {

    @JvmStatic
    fun recognize(imageFileUri: String, resultDelegate: SBResultDelegate) {
        // Nothing is scheduled when the license info is null.
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        class EhicRecognitionTask : () -> Unit {
            override fun invoke() = decodeAndSubmit()

            private fun decodeAndSubmit() {
                val uri = imageFileUri.toValidUriOrNull()
                val bitmap = uri?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)

                // A malformed URI and a failed decode both end here. The throw happens inside the
                // task before any pool work, so it does not go through sendFailureOnMainThread.
                if (bitmap == null) {
                    throw SBExceptions.SBWrapperUriParsingError()
                }

                SBWrapper.threadPool.execute { recognizeBitmapAndRespond(bitmap, imageFileUri, resultDelegate) }
            }

            private fun recognizeBitmapAndRespond(bitmap: Bitmap, imageFileUri: String, resultDelegate: SBResultDelegate) {
                try {
                    // A null result becomes an exception, so it takes the same failure path as
                    // other errors.
                    val ehicResult = SBDWrapper.ehicRecognizer.recognizeBitmap(bitmap, 0)
                        ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize EHIC on the given image: $imageFileUri")

                    val resultData = SBDEhicRecognizerResult(
                        fields = ehicResult.fields,
                        detectionStatus = ehicResult.status
                    )

                    SBResultDelegate.sendSuccessOnMainThread(
                        resultDelegate, SBWrapper.gson.toJSONObject(resultData)
                    )
                } catch (e: Exception) {
                    resultDelegate.sendFailureOnMainThread(e)
                } finally {
                    // This runs on both success and failure. The serialized result holds only
                    // fields and status, so the bitmap is no longer needed by then.
                    bitmap.recycle()
                }
            }
        }

        SBWrapper.runFunction(
            info,
            resultDelegate,
            function = EhicRecognitionTask()
        )
    }
}

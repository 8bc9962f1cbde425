/*
 * Recognizes a check on an image given by URI and reports the serialized result through a result
 * delegate. After the license check, the image is decoded and the accepted-standard names are
 * converted on the calling thread. Recognition then runs on the shared thread pool and replies on
 * the main thread. Once decoded, the bitmap is recycled on every path: after recognition, or at
 * once if the conversion of standards fails. The recognizer is a shared instance, and its accepted
 * standards stay set between calls.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.check

import android.graphics.Bitmap
import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.common.toList
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.results.SBDCheckRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONArray

object SBDCheckRecognizer {

    @JvmStatic
    fun recognize(
        imageFileUri: String,
        acceptedStandards: JSONArray?,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            fun recognizeAndDeliver(
                bitmap: Bitmap,
                resultDelegate: SBResultDelegate,
                acceptedStandards: List<RootDocumentType>,
                imageFileUri: String
            ) {
                try {
                    val recognizer = SBDWrapper.checkRecognizer
                    // An empty or absent list leaves the recognizer's earlier standards in place
                    // instead of clearing them.
                    if (acceptedStandards.isNotEmpty()) {
                        recognizer.acceptedCheckStandards = ArrayList(acceptedStandards)
                    }
                    val payload = recognizer.recognizeBitmap(bitmap, 0)?.run {
                        SBDCheckRecognizerResult.fromNativeCheckRecognizerResult(this)
                    }
                    if (payload != null) {
                        SBResultDelegate.sendSuccessOnMainThread(
                            resultDelegate,
                            SBWrapper.gson.toJSONObject(payload)
                        )
                    } else {
                        // This is thrown inside the try, so a failed recognition goes through the
                        // same failure path as any other error.
                        throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize check on the given image: $imageFileUri")
                    }
                } catch (e: Exception) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                } finally {
                    bitmap.recycle()
                }
            }

            fun startRecognition() {
                imageFileUri.toValidUriOrNull()?.let { uri ->
                    uri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)?.let { bitmap ->
                        val convertedAcceptedStandards = try {
                            acceptedStandards?.toList()?.map {
                                RootDocumentType.valueOf(it.toString())
                            } ?: emptyList()
                        } catch (e: Exception) {
                            // The bitmap is recycled before rethrowing, because the worker that
                            // would normally free it never starts.
                            bitmap.recycle()
                            throw e
                        }

                        SBWrapper.threadPool.execute {
                            recognizeAndDeliver(
                                bitmap,
                                resultDelegate,
                                convertedAcceptedStandards,
                                imageFileUri
                            )
                        }
                        // Returning here means the URI error below is reached only when the URI is
                        // invalid or decoding gives no bitmap.
                        return
                    }
                }
                throw SBExceptions.SBWrapperUriParsingError()
            }

            startRecognition()
        }
    }
}

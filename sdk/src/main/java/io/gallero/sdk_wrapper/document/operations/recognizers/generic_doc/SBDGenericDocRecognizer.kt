/*
 * Runs generic document recognition on an image described by JSON arguments and reports the result
 * to an SBResultDelegate. After a license check, a task passed to SBWrapper.runFunction parses the
 * JSON with Gson and queues work on SBWrapper.threadPool. There the recognizer is configured and
 * scans the lazily decoded bitmap. The result is then converted, serialized and sent on the main
 * thread, and any exception goes to sendFailureOnMainThread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.generic_doc

import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object SBDGenericDocRecognizer {

    @JvmStatic
    fun recognize(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        class GenericDocRecognitionTask : () -> Unit {
            override fun invoke() = parseArgumentsAndRun()

            private fun parseArgumentsAndRun() {
                val arguments = SBWrapper.gson.fromJson(
                    argsAsJson.toString(),
                    SBDGenericDocRecognizerArguments::class.java
                )

                SBWrapper.threadPool.execute {
                    recognizeFromArguments(arguments, resultDelegate)
                }
            }

            private fun recognizeFromArguments(wrapperArgs: SBDGenericDocRecognizerArguments, resultDelegate: SBResultDelegate) {
                try {
                    // The accepted types change only for a non-empty list, and MRZ is always
                    // removed. So [MRZ, X] becomes [X], and [MRZ] alone becomes an empty list.
                    val recognizer = SBDWrapper.genericDocRecognizer.apply {
                        if (!wrapperArgs.acceptedDocumentFormats.isNullOrEmpty()) {
                            acceptedDocumentTypes = wrapperArgs.acceptedDocumentFormats - RootDocumentType.MRZ
                        }
                    }
                    
                    val recognitionResult =
                        recognizer.scanBitmap(wrapperArgs.imageUriAsBitmap)
                            ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize Document on the given image: ${wrapperArgs.imageFileUri}")

                    val resultData = SBDGenericDocRecognizerResult.fromNativeGenericDocRecognizerResult(recognitionResult)

                    val res = SBWrapper.gson.toJSONObject(resultData)

                    // On the success path, recycled after the result has been serialized.
                    wrapperArgs.imageUriAsBitmap.recycle()

                    SBResultDelegate.sendSuccessOnMainThread(resultDelegate, res)
                } catch (e: Exception) {
                    // If decoding failed, reading imageUriAsBitmap reruns the lazy initializer and
                    // throws again. runCatching keeps that second throw from replacing the
                    // original exception.
                    runCatching { wrapperArgs.imageUriAsBitmap.recycle() }
                    resultDelegate.sendFailureOnMainThread(e)
                }
            }
        }

        SBWrapper.runFunction(
            info,
            resultDelegate,
            function = GenericDocRecognitionTask()
        )
    }
}

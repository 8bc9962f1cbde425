/*
 * Runs medical certificate recognition on an image named in a JSON argument object and reports the
 * outcome to a result delegate. recognize checks the license, parses the JSON into arguments with
 * Gson, and hands the work to the shared thread pool. runRecognition then decodes the bitmap,
 * calls the native recognizer, converts its result to JSON, and sends success or failure on the
 * main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert

import android.graphics.Bitmap

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.results.medical_cert.SBDMedicalCertRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object SBDMedicalCertRecognizer {

    /**
     * Performs the Medical Certificate Recognition.
     *
     * @param argsAsJson Arguments for the recognizer as JSON.
     * See [SBDMedicalCertRecognizerArguments] for available options.
     * @param resultDelegate The delegate that receives the [SBDMedicalCertRecognizerResult]
     * wrapped into a JSON object.
     *
     */
    @JvmStatic
    fun recognize(
            argsAsJson: JSONObject,
            resultDelegate: SBResultDelegate
    ) {
        // A null license info ends the call here, so neither parsing nor recognition is attempted.
        val info = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
                info,
                resultDelegate
        ) {
            // Parsing runs on the calling thread inside runFunction; only the recognition itself
            // moves to the pool.
            val wrapperArgs: SBDMedicalCertRecognizerArguments = SBWrapper.gson.fromJson(
                    argsAsJson.toString(),
                    SBDMedicalCertRecognizerArguments::class.java
            )
            SBWrapper.threadPool.execute(Runnable {
                runRecognition(wrapperArgs, resultDelegate)
            })
        }
    }

    private fun runRecognition(
            wrapperArgs: SBDMedicalCertRecognizerArguments,
            resultDelegate: SBResultDelegate
    ) {
        // Declared outside the try so the catch block can recycle a bitmap that was decoded before
        // a later step failed; it stays null if decoding itself throws.
        var bitmap: Bitmap? = null
        try {
            bitmap = wrapperArgs.imageUriAsBitmap
            // Reading imageUriAsBitmap again returns the same lazily decoded instance already
            // stored in bitmap, not a second decode. A null result becomes an exception so it
            // reaches the failure path below.
            val result = SBDWrapper.medicalCertRecognizer.recognizeMcBitmap(
                    wrapperArgs.imageUriAsBitmap,
                    0,
                    wrapperArgs.options.detectDocumentEnabled,
                    wrapperArgs.options.returnCroppedDocumentUri,
                    wrapperArgs.options.patientInfoRecognitionEnabled,
                    wrapperArgs.options.barcodeRecognitionEnabled
            ) ?: throw SBExceptions.SBWrapperBaseRuntimeException("Cannot recognize Medical Certificate.")

            val recognizerResult = SBDMedicalCertRecognizerResult.fromNativeRecognizerResult(result)
            val resultData = SBWrapper.gson.toJSONObject(recognizerResult)

            // Recycled only after the result has been converted to JSON, once the bitmap is no
            // longer needed.
            wrapperArgs.imageUriAsBitmap.recycle()

            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, resultData)

        } catch (e: Exception) {
            bitmap?.recycle()
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
        }
    }
}

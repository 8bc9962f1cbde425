/*
 * Runs OCR on a list of image refs or on a stored document, and reports the installed OCR
 * languages. Each entry point gets license info, returns early on null, and passes a lambda to
 * SBWrapper.runFunction. The lambda deserializes and checks the JSON arguments on the calling
 * thread, then queues recognition on SBWrapper's thread pool. The worker configures the OCR
 * engine, recognizes, converts the result through SBDWrapperOcrResult and Gson, and posts the JSON
 * or the caught error to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.net.Uri
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDOcr {

    @JvmStatic
    fun recognizeOnImages(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate, function = {
            recognizeImagesFromJson(argsAsJson, resultDelegate)
        })

    }

    @JvmStatic
    fun recognizeOnDocument(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate, function = {
            recognizeDocumentFromJson(argsAsJson, resultDelegate)
        })
    }

    @JvmStatic
    fun getConfigs(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate, function = {
            sendOcrConfigs(resultDelegate)
        })
    }

    // region private methods
    private fun recognizeImages(arguments: SBDPerformOcrOnImagesArguments, delegate: SBResultDelegate) {

        // Built before the main try so the finally block has a list to close; a failure while
        // mapping closes the refs made so far, is sent to the delegate and ends the call.
        val imageRefs = mutableListOf<ImageRef>()
        try {
            arguments.images.mapTo(imageRefs) { it.imageRef }
        } catch (e: Throwable) {
            imageRefs.forEach { it.close() }
            SBResultDelegate.sendFailureOnMainThread(delegate, e)
            return
        }

        try {
            val sdk = SBDWrapper
            val ocrEngine = sdk.ocrEngine

            // The config is set on every call before recognizing, so the engine uses this
            // request's mode and languages; turning the list into a set drops duplicate languages.
            ocrEngine.setOcrConfig(
                OcrEngineManager.OcrConfig(
                    arguments.configuration.engineMode,
                    languages = arguments.configuration.languages.filterNotNull().toSet()
                )
            )

            // getOrThrow turns a failed recognition into an exception, which the catch below sends
            // to the delegate as a failure.
            ocrEngine.recognizeFromImageRefs(imageRefs).getOrThrow().let { nativeResult ->
                val result = SBDWrapperOcrResult.fromNativeOcrResult(nativeResult)
                val jsonResponse = SBWrapper.gson.toJSONObject(result)

                SBResultDelegate.sendResultOnMainThread(delegate, jsonResponse)
            }
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, error)
        } finally {
            // Runs on both success and failure, closing every ref the mapping produced.
            imageRefs.forEach { it.close() }
        }

    }

    private fun recognizeImagesFromJson(json: JSONObject, delegate: SBResultDelegate) {
        val args = json.deserialize(SBDPerformOcrOnImagesArguments::class.java)
        // Thrown on the calling thread inside the runFunction lambda, before any work is queued.
        if (args.images.isEmpty()) throw SBWrapperError.NoImages()

        // Called before queuing, so any exception it raises also leaves the runFunction lambda
        // rather than the worker.
        args.configuration.checkLanguageList()

        // From here on, results and errors reach the delegate only through the main-thread send
        // calls in recognizeImages.
        SBWrapper.threadPool.execute { recognizeImages(args, delegate) }
    }

    private fun recognizeDocument(
        arguments: SBDPerformOcrOnDocumentArguments,
        delegate: SBResultDelegate
    ) {
        try {
            val sdk = SBDWrapper

            // Loads the document by UUID; a failed load throws through getOrThrow and is reported
            // by the catch below.
            val document = sdk.documentApi.loadDocument(arguments.documentUuid).getOrThrow()

            val ocrEngine = sdk.ocrEngine
            ocrEngine.setOcrConfig(
                OcrEngineManager.OcrConfig(
                    engineMode = arguments.configuration.engineMode,
                    languages = arguments.configuration.languages.filterNotNull().toSet()
                )
            )

            ocrEngine.recognizeFromDocument(document).getOrThrow().let { nativeResult ->
                val result = SBDWrapperOcrResult.fromNativeOcrResult(nativeResult)
                val jsonResponse = SBWrapper.gson.toJSONObject(result)

                SBResultDelegate.sendResultOnMainThread(delegate, jsonResponse)
            }

        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate, error)
        }
    }

    /**
     * Unlike the image path, no emptiness check is made; only the language list is checked before
     * queuing.
     */
    private fun recognizeDocumentFromJson(json: JSONObject, delegate: SBResultDelegate) {
        val args = json.deserialize(SBDPerformOcrOnDocumentArguments::class.java)
        args.configuration.checkLanguageList()

        SBWrapper.threadPool.execute { recognizeDocument(args, delegate) }
    }

    /**
     * Runs directly inside the runFunction lambda, without the thread pool. It reports the OCR
     * blob directory as a file URI string together with the engine's installed languages.
     */
    private fun sendOcrConfigs(delegate: SBResultDelegate) {
        val languageDataDirectory = SBDWrapper.blobManager.getOcrBlobsDirectory()
        val languageDataPath = Uri.fromFile(languageDataDirectory).toString()

        val result = SBDOcrConfigsResult(
            languageDataPath = languageDataPath,
            installedLanguages = SBDWrapper.ocrEngine.installedLanguages.toList()
        )

        val jsonResponse = SBWrapper.gson.toJSONObject(result)
        SBResultDelegate.sendResultOnMainThread(delegate, jsonResponse)
    }

// endregion

}

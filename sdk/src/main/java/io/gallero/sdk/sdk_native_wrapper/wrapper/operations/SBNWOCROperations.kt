package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.common.toMap
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperPerformOcrArgs
import io.gallero.sdk_wrapper.document.operations.ocr.SBDWrapperOcrResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import org.json.JSONObject

/**
 * This class performs the OCR operations
 */
object SBNWOCROperations {

    /**
     * Performs OCR on an image
     */
    fun performOCR(options: Map<String, Any?>): Map<String, Any> {
        // Set once the arguments are parsed, so the finally block also deletes the copies made
        // for requests that are rejected.
        var wrapperArgs: SBDWrapperPerformOcrArgs? = null
        try {
            val gson = SBWrapper.gson
            val argsJsonObject = JSONObject(options)
            val argsAsJson = argsJsonObject.toString()
            val args = gson.fromJson(argsAsJson, SBDWrapperPerformOcrArgs::class.java)
            wrapperArgs = args

            // An empty URI list is rejected before any recognizer is created.
            if(args.imageFileUris.isEmpty()) {
                throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Please set at least one image URI")
            }
            val ocrConfigContainer = args.ocrConfiguration
            if(ocrConfigContainer.invalidLanguageList()) {
                throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Invalid language list")
            }

            val ocrRecognizer = SBNWOperations.internalSdk.createOcrEngineManager()
            // Languages are turned into a set, so duplicate entries collapse into one.
            ocrRecognizer.setOcrConfig(OcrEngineManager.OcrConfig(
                args.ocrConfiguration.engineMode,
                args.ocrConfiguration.languages.toSet()
            ))

            val ocrResult = ocrRecognizer.recognizeFromUris(args.imageFileUris, SBNWOperations.isEncryptionEnabled()).getOrThrow()
            val flutterOcrResult = SBDWrapperOcrResult.fromNativeOcrResult(ocrResult)
            // The result goes through Gson and then a JSONObject, so the caller gets plain maps
            // and values.
            return toMap(JSONObject(gson.toJson(flutterOcrResult)));
        } finally {
            // This runs on both success and failure once the arguments are parsed, including when
            // validation or recognition throws.
            wrapperArgs?.deleteTempFilesIfExists()
        }
    }

}

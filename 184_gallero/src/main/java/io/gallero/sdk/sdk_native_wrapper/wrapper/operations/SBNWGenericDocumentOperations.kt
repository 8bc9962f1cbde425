package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.common.toMap
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperRecognizeGenericDocumentArgs
import io.gallero.sdk.sdk_native_wrapper.results.SBDWrapperRecognizeGenericDocumentResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import org.json.JSONObject

object SBNWGenericDocumentOperations {
    fun recognizeGenericDocument(options: Map<String, Any>): Map<String, Any> {
        // The options map goes through a JSON string so Gson can bind it to the args class.
        val args = SBWrapper.gson.fromJson(
            JSONObject(options).toString(),
            SBDWrapperRecognizeGenericDocumentArgs::class.java
        )

        return SBNWOperations.internalSdk.createGenericDocumentRecognizer().apply {
            // A null or empty accepted-format list leaves the recognizer's acceptedDocumentTypes
            // as it was.
            args.acceptedDocumentFormats
                ?.takeIf { it.isNotEmpty() }
                ?.let { acceptedDocumentTypes = it }

            // Assigned on every call, unlike the format list.
            acceptedSharpnessScore = args.sharpnessAcceptanceFactor

        }.scanBitmap(args.imageUriAsBitmap)?.let {
            // A null scan result or a null converted result both end in the exception below.
            SBDWrapperRecognizeGenericDocumentResult.fromNativeGenericDocumentRecognitionResult(
                it
            )
        }?.let {
            JSONObject(SBWrapper.gson.toJson(it)).toMap()
        }
            ?: throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Cannot recognize Document on the image.")
    }
}

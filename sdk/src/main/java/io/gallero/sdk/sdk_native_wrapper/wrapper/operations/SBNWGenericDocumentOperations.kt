package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperRecognizeGenericDocumentArgs
import io.gallero.sdk.documentdata.DocumentDataExtractorCommonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.image.ImageRef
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

        val extractor = SBNWOperations.internalSdk.createDocumentDataExtractor(DocumentDataExtractorConfiguration().apply {
            // A null or empty accepted-format list leaves the extractor's accepted document types
            // as they were. The current extractor has no sharpness score to set.
            args.acceptedDocumentFormats
                ?.takeIf { it.isNotEmpty() }
                ?.let { formats -> configurations = listOf(DocumentDataExtractorCommonConfiguration(formats.map { it.type.name })) }
        }).getOrThrow()

        // A failed extraction or one that found no document both end in the exception below.
        return ImageRef.fromBitmap(args.imageUriAsBitmap).use { extractor.run(it).getOrNull() }
            ?.takeIf { it.document != null }
            ?.let { it.toJson().toMap() }
            ?: throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Cannot recognize Document on the image.")
    }
}

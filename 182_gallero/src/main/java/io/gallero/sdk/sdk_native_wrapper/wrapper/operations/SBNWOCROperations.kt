package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.common.toMap
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperPerformOcrArgs
import io.gallero.sdk.sdk_native_wrapper.results.SBDWrapperOcrResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions

import org.json.JSONObject

object SBNWOCROperations {

    fun performOCR(options: Map<String, Any>): Map<String, Any> {
        val gson = SBWrapper.getGson()

        // parse arguments
        val wrapperArgs = gson.fromJson(
            JSONObject(options).toString(), SBDWrapperPerformOcrArgs::class.java
        )

        // At least one image is required. This is checked before any temporary page is created.
        if (wrapperArgs.imageFileUrisAsBitmaps.isEmpty()) {
            throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Please set at least one image URI")
        }

        // check if languages list is valid
        if (wrapperArgs.ocrConfiguration.invalidLanguageList()) {
            throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Invalid language list")
        }

        // point to temporary pages, if needed
        val tmpPages = mutableListOf<Page>()

        // The finally block removes every temporary page from page file storage, whether
        // recognition succeeds or throws.
        try {
            //Create pages from given images (each image should be processed as a new page).
            wrapperArgs.imageFileUrisAsBitmaps.mapTo(tmpPages) { Page(SBNWStorageOperations.pageFileStorage.add(it)) }

            // Each call creates a new recognizer, configured only with the engine mode and
            // languages from these arguments.
            val ocrRecognizer = SBNWOperations.internalSdk.createOcrRecognizer()

            ocrRecognizer.setOcrConfig(
                OpticalCharacterRecognizer.OcrConfig(
                    wrapperArgs.ocrConfiguration.engineMode,
                    wrapperArgs.ocrConfiguration.languages.toSet()
                )
            )

            //dto result from native sdk
            val sdkResult = ocrRecognizer.recognizeTextFromPages(tmpPages)

            //dto result for wrapper
            val wrapperResult = SBDWrapperOcrResult.fromNativeOcrResult(sdkResult)

            // The wrapper result goes through Gson to a JSON string, then through JSONObject to a
            // plain Map.
            return JSONObject(gson.toJson(wrapperResult)).toMap()

        } finally {
            //remove all created pages by this method.
            tmpPages.forEach { tmpPage ->
                SBNWStorageOperations.pageFileStorage.remove(tmpPage.pageId)
            }
        }
    }
}

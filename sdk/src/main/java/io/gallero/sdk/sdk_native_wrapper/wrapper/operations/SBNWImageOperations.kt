/*
 * Serves three image requests from option maps: a quality rating for a document image, the image's
 * base64 data, and a rotated copy saved as a new file. Each loads the image by file URI through
 * SBNWBitmapHelper. The quality check reads its options through Gson, while the other two use
 * SBNWJsonMap. Results come back as one-entry maps keyed "result", "base64ImageData" or
 * "imageFileUri".
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import androidx.core.net.toUri
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperDocumentQualityAnalyzerArgs
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWBitmapHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk_wrapper.SBWrapper
import org.json.JSONObject

object SBNWImageOperations {

    fun documentQualityAnalyzer(options: Map<String, Any>): Map<String, Any?> {
        val wrapperConfig = SBWrapper.gson.fromJson(
            JSONObject(options).toString(),
            SBDWrapperDocumentQualityAnalyzerArgs::class.java
        )

        val bitmap = SBNWBitmapHelper.loadImage(wrapperConfig.imageFileUri)

        val analyzer = SBNWOperations.internalSdk.createDocumentQualityAnalyzer(DocumentQualityAnalyzerConfiguration().apply {
            // The optional limits are set only when present.
            wrapperConfig.imageSizeLimit?.let { maxImageSize = it }
            wrapperConfig.minimumNumberOfSymbols?.let {
                minEstimatedNumberOfSymbolsForDocument = it
            }
        }).getOrThrow()

        // The ImageRef is closed by use once the analyzer has run. A failed run or a missing
        // quality level throws SBSDKResultError; otherwise the level's enum name is returned.
        val qualityResult = ImageRef.fromBitmap(bitmap).use { analyzer.run(it).getOrNull() }?.qualityLevel ?: throw SBNWCommonExceptions.SBSDKResultError()
        return mapOf("result" to qualityResult.name)
    }

    fun getBase64ImageData(options: Map<String, Any>): Map<String, Any?> {
        val jsonMap = SBNWJsonMap(options)

        val imageFileUri = jsonMap.getStringOrThrow("imageFileUri")

        val base64Data = SBNWBitmapHelper.getBase64Data(imageFileUri)

        return mapOf("base64ImageData" to base64Data)
    }

    fun rotateImage(options: Map<String, Any>): Map<String, Any?> {
        val jsonMap = SBNWJsonMap(options)

        val imageFileUri = jsonMap.getStringOrThrow("imageFileUri")
        val degrees = jsonMap.getNumberAsDoubleOrThrow("degrees")

        // The angle is negated before rotating, so a request for 90 degrees passes -90f to
        // rotateImage.
        val resultImageUri =
            SBNWBitmapHelper.loadImage(imageFileUri)
                .let { SBNWBitmapHelper.rotateImage(it, -degrees.toFloat()) }
                .let {
                    // The rotated bitmap is stored at the page storage image quality. A null from
                    // storing leaves resultImageUri null, which ends in SBSDKFunctionError below.
                    SBNWStorageUtils.storeImageAsFile(
                        it,
                        SBNWOperations.pageStorageSettings.imageQuality,
                        SBNWOperations.wrapper.application
                    )?.toUri()?.toFilePath()
                }

        return resultImageUri?.let {
            mapOf("imageFileUri" to resultImageUri)
        } ?: throw SBNWCommonExceptions.SBSDKFunctionError("Unexpected error while rotating the given image")
    }
}

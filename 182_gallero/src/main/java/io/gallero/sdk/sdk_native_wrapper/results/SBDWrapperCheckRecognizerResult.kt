/*
 * Converts a native check recognition result into this wrapper data class, and returns null when
 * the status is FAIL or no check was found. A cropped image, if present, is written to storage at
 * the configured page image quality, and only its file path is kept.
 */
package io.gallero.sdk.sdk_native_wrapper.results

import androidx.annotation.Keep
import androidx.core.net.toUri

import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils

@Keep
data class SBDWrapperCheckRecognizerResult(
    val check: GenericDocument,
    val checkStatus: CheckRecognizerStatus,
    val imageFileUri: String? = null
) {
    companion object {
        fun fromNativeCheckRecognizerResult(nativeResult: CheckRecognizerResult): SBDWrapperCheckRecognizerResult? {

            if (nativeResult.status == CheckRecognizerStatus.FAIL) return null

            if (nativeResult.check == null) return null

            // store the cropped image, if any, and keep its file path
            val imageFileUri: String? = nativeResult.croppedImage?.let {
                val f = SBNWStorageUtils.storeImageAsFile(
                    bitmap = it,
                    imageQuality = SBNWOperations.pageStorageSettings.imageQuality
                )
                // If storing the bitmap yields no file, imageFileUri stays null, but the result is
                // still returned with the check and status.
                f?.toUri()?.toFilePath()
            }

            return SBDWrapperCheckRecognizerResult(
                check = nativeResult.check as GenericDocument,
                checkStatus = nativeResult.status,
                imageFileUri = imageFileUri
            )
        }
    }
}

/*
 * Wraps a native check recognition result in a kept data class holding the check document, its
 * status and the location of a saved cropped image. The mapper returns null when recognition
 * failed or found no check.
 */
package io.gallero.sdk_wrapper.document.results

import androidx.annotation.Keep
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.utils.SBStorageUtils

@Keep
data class SBDCheckRecognizerResult(
        val check: GenericDocument,
        val checkStatus: CheckRecognizerStatus,
        val imageFileUri: String? = null
) {
    companion object {
        /**
         * Map the Gallero Check Recognizer SDK [CheckRecognizerResult] to the [SBDCheckRecognizerResult].
         */
        fun fromNativeCheckRecognizerResult(nativeResult: CheckRecognizerResult): SBDCheckRecognizerResult? {
            if (nativeResult.status == CheckRecognizerStatus.FAIL) {
                return null
            }
            val check = nativeResult.check ?: return null
            // Mapping writes the cropped image to the check images directory as a side effect. If
            // there is no cropped image, or storing yields null, imageFileUri stays null and the
            // result is still returned.
            val imagePath =
                    nativeResult.croppedImage?.storeAsFile(SBStorageUtils.snappedCheckImagesDirectory)
            return SBDCheckRecognizerResult(check, nativeResult.status, imagePath?.toString())
        }
    }
}

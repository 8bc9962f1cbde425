/*
 * Builds the serializable result of generic document recognition from the native result. A cropped
 * image, when present, is written to SBStorageUtils.croppedGdrImagesDirectory and its location is
 * kept as a string. Without a cropped image, imageFileUri is null. Status and document are carried
 * over as they are.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.generic_doc

import androidx.annotation.Keep
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.utils.SBStorageUtils

@Keep
/*
* @param imageFileUri: URI of the stored cropped image, kept as a String
 */
data class SBDGenericDocRecognizerResult(
    val recognitionStatus: GenericDocumentRecognitionResult.RecognitionStatus,
    val imageFileUri: String?,
    val document: GenericDocument?
) {
    companion object {
        fun fromNativeGenericDocRecognizerResult(nativeResult: GenericDocumentRecognitionResult): SBDGenericDocRecognizerResult {
            val fileUri = nativeResult.croppedImage?.run {
                this.storeAsFile(SBStorageUtils.croppedGdrImagesDirectory)
            }

            return SBDGenericDocRecognizerResult(
                imageFileUri = fileUri?.toString(),
                recognitionStatus = nativeResult.status,
                document = nativeResult.document
            )
        }
    }
}

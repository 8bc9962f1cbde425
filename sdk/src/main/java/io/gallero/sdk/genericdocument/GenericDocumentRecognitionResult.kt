package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.Parcelize

/**
 * Result of [GenericDocumentRecognizer]'s recognition operations.
 */
@Parcelize
data class GenericDocumentRecognitionResult(
    val status: RecognitionStatus,
    val croppedImage: Bitmap?,
    val document: GenericDocument?,
) : Parcelable {
    /**
     * List of possible recognition statuses.
     */
    enum class RecognitionStatus {
        /**
         * Successfully recognised.
         */
        Success,

        /**
         * Successfully recognised, something is found in the frame
         */
        SuccessFound,

        /**
         * An ID card or passport was not found in the submitted photo.
         */
        ErrorNothingFound,

        /**
         * The detected document could not be cropped properly.
         */
        ErrorBadCrop,

        /**
         * The detected ID card or passport was too blurry to be recognised in the submitted photo.
         */
        ErrorTooBlurry,
    }
}

/*
 * Routes each frame result from document data extraction into the view model. A success is handled
 * by its extraction status: it submits the result, reports an empty frame, or passes the result to
 * accumulation. A failure closes the screen with a license-invalid action. Any other status is
 * ignored.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid

internal suspend fun BaseDocumentDataExtractorViewModel.handleFrameResult(
    result: FrameHandlerResult<DocumentDataExtractionResult, SdkLicenseError>
) {
    when (result) {
        is FrameHandlerResult.Success -> {
            when (result.value.status) {
                DocumentDataExtractionStatus.OK -> {
                    // Both timer start marks are cleared before the accepted result is submitted.
                    accumulationTimerStarted = null
                    documentNotFoundTimerStarted = null
                    submitResult(result.value)
                }

                // Bad crops, frames still focusing and empty frames are all reported as nothing
                // found.
                DocumentDataExtractionStatus.ERROR_BAD_CROP,
                DocumentDataExtractionStatus.SCANNING_IN_PROGRESS_STILL_FOCUSING,
                DocumentDataExtractionStatus.ERROR_NOTHING_FOUND -> {
                    nothingFound(result.value)
                }

                DocumentDataExtractionStatus.ERROR_UNKNOWN_DOCUMENT,
                DocumentDataExtractionStatus.ERROR_UNACCEPTABLE_DOCUMENT,
                DocumentDataExtractionStatus.OK_BUT_INVALID_DOCUMENT,
                DocumentDataExtractionStatus.OK_BUT_NOT_CONFIRMED -> {
                    // These statuses go to accumulation only when a document was read. Without
                    // one, the frame counts as nothing found.
                    if (result.value.document != null) {
                        processAccumulationResult(result.value)
                    } else {
                        nothingFound(result.value)
                    }
                }

                else -> {
                    // other statuses are ignored
                }
            }
        }

        is FrameHandlerResult.Failure -> {
            // The failure type here is SdkLicenseError, so any failure closes the screen with
            // LicenseInvalid.
            closeAction.emit(LicenseInvalid)
        }

        else -> {
            // no-op
        }
    }
}

/*
 * Models the document extraction screen as a closed set of states: initial, scanning with
 * detection and extraction statuses, four separate error cases, and success holding the result.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentscanner.DocumentDetectionStatus

sealed interface DocumentExtractionState {
    data object Initial : DocumentExtractionState
    data class Scanning(
        val detectionStatus: DocumentDetectionStatus,
        val extractionStatus: DocumentDataExtractionStatus,
    ) : DocumentExtractionState

    data object ErrorNoDocument: DocumentExtractionState
    data object ErrorUnacceptable: DocumentExtractionState
    data object ErrorUnknown: DocumentExtractionState
    data object ErrorTooLong: DocumentExtractionState

    /**
     * Unlike the other variants, this is a plain class, so two instances are equal only when they
     * are the same object.
     */
    class Success(val result: DocumentDataExtractionResult) : DocumentExtractionState
}

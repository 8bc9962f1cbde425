/*
 * Result of image-based detection for Gson: stored crop file URI, detected polygon points and
 * detection status.
 */
package io.gallero.sdk_wrapper.document.operations.doc_detection

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

@Keep
data class SBDDocumentDetectionOnImageResult(
    val documentImageFileUri: String,
    val polygon: List<PointF>,
    val detectionResult: DocumentDetectionStatus
)

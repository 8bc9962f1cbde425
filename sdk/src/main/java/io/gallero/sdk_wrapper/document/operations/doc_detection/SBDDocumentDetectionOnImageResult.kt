package io.gallero.sdk_wrapper.document.operations.doc_detection

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.documentscanner.DocumentDetectionStatus

/*
* Wrapper-specific public models.
* */


@Keep
data class SBDDocumentDetectionOnImageResult(
    public val documentImageFileUri: String,
    public val polygon: List<PointF>,
    public val detectionResult: DocumentDetectionStatus
)

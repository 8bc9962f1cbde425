package io.gallero.sdk.ui.entity.workflow

import android.graphics.PointF
import io.gallero.sdk.documentscanner.DocumentDetectionStatus as DetectionResult
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

/**
 * Workflow step result for document detection steps.
 *
 * @property polygon detected polygon. This information is optional and can be null.
 * @property detectionResult detection result. See [DetectionResult] for the possible values.
 * @property detectionScore score of the detected document.
 */
@Parcelize
data class ContourDetectorWorkflowStepResult(
        override val step: WorkflowStep,
        val polygon: List<PointF>? = emptyList(),
        val detectionResult: DetectionResult = DetectionResult.ERROR_NOTHING_DETECTED,
        val detectionScore: Double = 0.0,
        override var capturedPage: Page? = null,
        override var videoFramePage: Page? = null
) : BasicWorkflowStepResult(step)

package io.gallero.sdk.ui.entity.workflow

import android.graphics.PointF
import io.gallero.sdk.core.payformscanner.model.PayFormRecognitionResult
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

/**
 * PayForm step result.
 */
@Parcelize
data class PayFormWorkflowStepResult(
    override val step: WorkflowStep,

    /**
     * Data for captured image as [io.gallero.sdk.persistence.Page], nullable.
     */
    override var capturedPage: Page? = null,

    /**
     * Data for video-frame image as [io.gallero.sdk.persistence.Page], nullable
     * (if the workflow is set to capture image).
     */
    override var videoFramePage: Page? = null,

    /**
     * Payform result, nullable, read [PayFormRecognitionResult] documentation.
     */
    val payformResult: PayFormRecognitionResult? = null,

    val polygon: List<PointF>? = null
    /**
     * You can use any of this object's fields to build and display
     * your data the way you want.
     */
) : BasicWorkflowStepResult(step)

package io.gallero.sdk.ui.entity.workflow

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

/**
 * MRZ step result.
 */
@Parcelize
data class MachineReadableZoneWorkflowStepResult(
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
     * MRZ result, nullable, read [MRZRecognitionResult] documentation.
     */
    val mrzResult: MRZRecognitionResult? = null
) : BasicWorkflowStepResult(step)

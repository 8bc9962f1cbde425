package io.gallero.sdk.ui.entity.workflow

import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

/**
 * Disability certificate step result.
 */
@Deprecated(message = "This workflow step result is deprecated and will be replaced with Medical Certificate recognizer result object")
@Parcelize
data class DisabilityCertificateWorkflowStepResult(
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
     * Disability certificate result, nullable.
     */
    val medicalCertificateResult: MedicalCertificateScanningResult? = null
) : BasicWorkflowStepResult(step = step)

package io.gallero.sdk.ui.entity.workflow

import io.gallero.sdk.core.contourdetector.PageAspectRatio
import kotlinx.parcelize.Parcelize

/**
 * Workflow Step.
 * @property title the title of the step.
 * @property message the message of the step. Optional, defaults to an empty string if not provided.
 * @property requiredAspectRatios the optional list of [PageAspectRatio] defining the scan requirements.
 * @property wantsCapturedPage defines whether the captured 'page' object will be included in the result.
 * **Warning**: Use of the cropped images should be kept to a minimum, especially when scanning a large number of certificates at once.
 */
@Parcelize
@Deprecated(message = "This workflow step is deprecated and will be replaced with Medical Certificate ready to use scanner screen")
data class ScanDisabilityCertificateWorkflowStep(
    override val title: String = "",
    override val message: String = "",
    override val requiredAspectRatios: List<PageAspectRatio> = emptyList(),
    override val wantsCapturedPage: Boolean = false,
    override val workflowStepValidation: WorkflowStep.WorkflowStepValidationHandler<DisabilityCertificateWorkflowStepResult> = WorkflowStep.WorkflowStepValidationHandler { null }
) : WorkflowStep(
    title, message,
    requiredAspectRatios = requiredAspectRatios,
    wantsCapturedPage, (requiredAspectRatios.isEmpty() && !wantsCapturedPage),
    workflowStepValidation
)

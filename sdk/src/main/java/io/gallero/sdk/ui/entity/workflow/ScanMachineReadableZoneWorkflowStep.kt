package io.gallero.sdk.ui.entity.workflow

import io.gallero.sdk.core.contourdetector.PageAspectRatio
import kotlinx.parcelize.Parcelize

/**
 * A workflow step that reads a machine readable zone, in the form of the other scan steps beside it. Without [wantsCapturedPage] the zone is read
 * on the camera frames and its [MachineReadableZoneWorkflowStepResult] ends the step; with it, the frames look for the
 * document's contour and the zone is read on the captured picture.
 */
@Parcelize
data class ScanMachineReadableZoneWorkflowStep(
    override val title: String = "",
    override val message: String = "",
    override val requiredAspectRatios: List<PageAspectRatio> = emptyList(),
    override val wantsCapturedPage: Boolean = false,
    override val workflowStepValidation: WorkflowStep.WorkflowStepValidationHandler<MachineReadableZoneWorkflowStepResult> = WorkflowStep.WorkflowStepValidationHandler { null }
) : WorkflowStep(title, message, requiredAspectRatios, wantsCapturedPage, false, workflowStepValidation)

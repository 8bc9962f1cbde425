package io.gallero.sdk.ui.entity.workflow

import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import kotlinx.parcelize.Parcelize

/**
 * Workflow step configuration for Bar Codes scanning.
 * @property title the title of the step.
 * @property message the message of the step. Optional, defaults to an empty string if not provided.
 * @property acceptedCodeTypes the list of accepted code types.
 * @property finderViewSize the size defining the finder area width and height.
 */
@Parcelize
data class ScanBarCodeWorkflowStep(
    override val title: String = "",
    override val message: String = "",
    val acceptedCodeTypes: List<BarcodeFormat> = emptyList(),
    val finderViewSize: FinderViewSize? = null,
    override val workflowStepValidation: WorkflowStep.WorkflowStepValidationHandler<BarCodeWorkflowStepResult> = WorkflowStep.WorkflowStepValidationHandler { null }
) : WorkflowStep(
    title,
    message,
    requiredAspectRatios = finderViewSize?.let {
        // The finder's width and height become the step's only required aspect ratio, so a 2 by 1
        // finder gives PageAspectRatio(2, 1). Without a finderViewSize, the list of required
        // ratios stays empty.
        listOf(PageAspectRatio(it.width, it.height))
    } ?: emptyList(),
    false,
    false,
    workflowStepValidation
)

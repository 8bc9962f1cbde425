/*
 * Describes a parcelable document-page scan step that passes its title, message and allowed aspect
 * ratios to WorkflowStep with two fixed flags, and by default reports no validation error.
 */
package io.gallero.sdk.ui.entity.workflow

import kotlinx.parcelize.Parcelize
import io.gallero.sdk.core.contourdetector.PageAspectRatio

@Parcelize
data class ScanDocumentPageWorkflowStep(
	override val title: String = "",
	override val message: String = "",
	override val requiredAspectRatios: List<PageAspectRatio> = listOf(),

	override val workflowStepValidation: WorkflowStepValidationHandler<WorkflowStepResult> =
		object : WorkflowStepValidationHandler<WorkflowStepResult> {
			/**
			 * The default handler returns null for every result, whatever its contents.
			 */
			override fun invoke(result: WorkflowStepResult): WorkflowStepError? = null
		}
) : WorkflowStep(
	title,
	message,
	requiredAspectRatios,
	true,
	false,
	workflowStepValidation
)

/*
 * Describes a pay form workflow step whose results are typed as PayFormWorkflowStepResult. It
 * passes its settings up to WorkflowStep with wantsVideoFramePage fixed to false.
 */
package io.gallero.sdk.ui.entity.workflow

import io.gallero.sdk.core.contourdetector.PageAspectRatio
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScanPayFormWorkflowStep(
        override val title: String = "",
        override val message: String = "",
        override val requiredAspectRatios: List<PageAspectRatio> = listOf(),
        override val wantsCapturedPage: Boolean = false,
        override val workflowStepValidation: WorkflowStep.WorkflowStepValidationHandler<PayFormWorkflowStepResult> =
                object : WorkflowStep.WorkflowStepValidationHandler<PayFormWorkflowStepResult> {
                    /**
                     * The default handler returns null for every result, so no WorkflowStepError
                     * is raised unless a caller passes its own handler.
                     */
                    override fun invoke(t: PayFormWorkflowStepResult): WorkflowStepError? = null
                }
) : WorkflowStep(title, message, requiredAspectRatios, wantsCapturedPage, false, workflowStepValidation)

package io.gallero.sdk.ui.entity.workflow

import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

/**
 * A container for basic workflow step results.
 *
 * @property step the workflow step that generates the result. See [WorkflowStep] for possible values.
 * @property capturedPage captured [Page] for this particular step if delivered.
 * @property videoFramePage video frame [Page] for this particular step if delivered.
 */
@Parcelize
open class BasicWorkflowStepResult(
        override val step: WorkflowStep,
        override var capturedPage: Page? = null,
        override var videoFramePage: Page? = null) : WorkflowStepResult(step)

package io.gallero.sdk.ui.entity.workflow

import java.io.Serializable

/**
 * Validation handler of a step result that checks if that result is valid.
 */
interface WorkflowStepValidationHandler<T : WorkflowStepResult> : Serializable {
    /**
     * Verifies and validates the [result].
     *
     * Returns null if the step result is valid, otherwise a [WorkflowStepError].
     */
    operator fun invoke(result: T): WorkflowStepError?
}

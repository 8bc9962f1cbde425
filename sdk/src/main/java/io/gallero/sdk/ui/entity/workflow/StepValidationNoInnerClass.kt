/*
 * Serializable function type that maps a workflow step result to a WorkflowStepError.
 */
package io.gallero.sdk.ui.entity.workflow

import java.io.Serializable

interface StepValidationNoInnerClass<T : WorkflowStepResult> : Serializable, (T) -> WorkflowStepError

/*
 * Holds the base settings for a step: title, message, accepted aspect ratios, which page kinds it
 * wants, and a handler that returns an error or null for a result.
 */
package io.gallero.sdk.ui.entity.workflow

import android.os.Parcelable
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import java.io.Serializable

abstract class WorkflowStep(open val title: String,
                            open val message: String,
                            open val requiredAspectRatios: List<PageAspectRatio>,
                            open val wantsCapturedPage: Boolean,
                            open val wantsVideoFramePage: Boolean,
                            open val workflowStepValidation: WorkflowStepValidationHandler<out WorkflowStepResult> =
                                    object : WorkflowStepValidationHandler<WorkflowStepResult> {
                                        override fun invoke(t: WorkflowStepResult): WorkflowStepError? = null
                                    }) : Parcelable {
    // Extends Serializable so a handler, including a lambda made through this fun interface, can
    // go into the step's parcel.
    fun interface WorkflowStepValidationHandler<T : WorkflowStepResult> : Serializable {
        operator fun invoke(t: T): WorkflowStepError?
    }
}

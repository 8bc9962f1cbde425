/*
 * A parcelable workflow step that adds nothing to WorkflowStep: each constructor value is
 * forwarded to the base class unchanged.
 */
package io.gallero.sdk.ui.entity.workflow

import io.gallero.sdk.persistence.Page
import kotlinx.android.parcel.Parcelize
import net.syvodor.snap.lib.detector.PageAspectRatio

/**
 * By default the step has no text, required ratios, capture or post-processing, and its validation
 * accepts every result.
 */
@Parcelize
data class MRZWorkflowStep(override val title: String = "",
                           override val message: String = "",
                           override val requiredAspectRatios: List<PageAspectRatio> = listOf(),
                           override val wantsCapturedPage: Boolean = false,
                           override val pagePostProcessing: Page? = null,
                           override val resultValidation: ResultValidationFunction = ResultValidationFunction { true }
) : WorkflowStep(title, message, requiredAspectRatios, wantsCapturedPage, pagePostProcessing, resultValidation)

package io.gallero.sdk.ui.view.generictext.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds the recognized text of a [TextDataScannerStep] together with its confidence
 * and the tag that identifies which step it belongs to. This tag is the [TextDataScannerStep.stepTag].
 */
@Parcelize
data class TextDataScannerStepResult(
    /**
     * The [TextDataScannerStep.stepTag] this result belongs to.
     */
    val tag: String,
    /**
     * The result string for this step.
     */
    val text: String,
    /**
     * The confidence of the recognized text.
     */
    val confidence: Double
) : Parcelable

package io.gallero.sdk.ui.view.textpattern.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from these three constructor properties.
 */
@Parcelize
data class TextPatternScannerStepResult(
    /** The tag of the step.*/
    val tag: String,
    /** The recognized text content of the step.*/
    val text: String,
    /** The confidence score of the result.*/
    val confidence: Double
) : Parcelable

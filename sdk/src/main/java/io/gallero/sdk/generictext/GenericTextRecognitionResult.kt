package io.gallero.sdk.generictext

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenericTextRecognitionResult(

    /** Raw recognition text */
    val rawText: String,

    /** Confidence value of the recognition result */
    val confidenceValue: Double,

    /** List of word boxes */
    val wordBoxes: List<GenericTextWordBox>,

    /** Whether the recognized text passed validation */
    val validationSuccessful: Boolean

) : Parcelable

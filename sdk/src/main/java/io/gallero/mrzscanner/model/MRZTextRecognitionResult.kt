package io.gallero.mrzscanner.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlin.jvm.JvmField

/*
 The object represents recognized string with confidence value*/
@Parcelize
class MRZTextRecognitionResult(
    /**  Recognized string  */
    @JvmField var recognizedString: String,
    /**  Confidence value of recognized string.  */
    @JvmField var confidenceValue: Double
): Parcelable

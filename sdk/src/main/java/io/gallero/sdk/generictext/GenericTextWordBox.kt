package io.gallero.sdk.generictext

import android.graphics.Rect
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Details about a recognized word.
 */
@Parcelize
data class GenericTextWordBox(
    val word: String,
    val confidenceValue: Double,
    val boundingRect: Rect
) : Parcelable

package io.gallero.sdk.ui.view.generictext.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The result of a single step in the Generic Text Data Scanner step by step flow.
 */
@Parcelize
data class TextDataScannerStepResult(
    val tag: String,

    val text: String,

    val confidence: Double
) : Parcelable

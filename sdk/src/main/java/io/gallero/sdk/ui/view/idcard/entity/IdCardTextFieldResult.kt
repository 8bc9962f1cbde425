/*
 * Holds a piece of recognized text with its confidence, parcelable for passing between Android
 * components.
 */
package io.gallero.sdk.ui.view.idcard.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdCardTextFieldResult(val text: String, val confidence: Float) : Parcelable

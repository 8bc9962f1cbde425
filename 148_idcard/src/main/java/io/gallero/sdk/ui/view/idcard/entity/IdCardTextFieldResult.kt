/*
 * Pairs a recognized text value with its confidence score, and is parcelable so it can be passed
 * between Android components.
 */
package io.gallero.sdk.ui.view.idcard.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class IdCardTextFieldResult(val text: String, val confidence: Float) : Parcelable

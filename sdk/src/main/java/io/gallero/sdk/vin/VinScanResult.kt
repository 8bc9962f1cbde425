/*
 * Parcelable result holding the recognized text, its confidence value and a validation flag.
 */
package io.gallero.sdk.vin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VinScanResult(
    val rawText: String,
    val confidenceValue: Double,
    val validationSuccessful: Boolean
): Parcelable

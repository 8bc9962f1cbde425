/*
 * Carries one license plate scan result as a Parcelable value for passing through Android Bundles.
 */
package io.gallero.sdk.ui.view.licenseplate.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code from these four constructor properties.
 */
@Parcelize
data class LicensePlateScannerResult(
    val rawText: String,
    val countryCode: String,
    val licensePlate: String,
    val confidence: Double
) : Parcelable

package io.gallero.sdk.licenseplate

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A license plate recognition result: the country code, the license plate,
 * the raw recognized string, the confidence value, whether the validation succeeded
 * and the optional cropped image.
 */
@Parcelize
data class LicensePlateScanResult(
    val countryCode: String,
    val licensePlate: String,
    val rawString: String,
    val confidenceValue: Double,
    val validationSuccessful: Boolean,
    val croppedImage: Bitmap?,
) : Parcelable

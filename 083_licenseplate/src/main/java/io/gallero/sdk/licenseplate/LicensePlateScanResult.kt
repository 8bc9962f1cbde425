/*
 * Holds one scan outcome: the plate fields, a confidence value, a validation flag and an optional
 * cropped bitmap. @Parcelize generates the Parcelable code, so results can travel in Bundles or
 * Intents.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LicensePlateScanResult(val countryCode: String,
                                  val licensePlate: String,
                                  val rawString: String,
                                  val confidenceValue: Double,
                                  val validationSuccessful: Boolean,
                                  val croppedImage: Bitmap?
) : Parcelable

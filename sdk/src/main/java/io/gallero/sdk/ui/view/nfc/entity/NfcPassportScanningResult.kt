package io.gallero.sdk.ui.view.nfc.entity

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Result of scanning Data Groups from NFC E-Passport using ICAO 9303 standards
 * @property dg1Group Document Details
 * @property dg2Group Template Image
 * @property photo Url for photo.
 */
@Parcelize
data class NfcPassportScanningResult(
    val dg1Group: Dg1ScanningResult,
    val dg2Group: Dg2ScanningResult,
    val photo: Uri?,
) : Parcelable

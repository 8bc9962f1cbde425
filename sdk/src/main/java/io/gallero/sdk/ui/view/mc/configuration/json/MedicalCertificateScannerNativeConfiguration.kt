package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The native (non-JSON) parameters of the medical certificate screen's intent; its caller only
 * parcels it.
 */
@Parcelize
class MedicalCertificateScannerNativeConfiguration : Parcelable

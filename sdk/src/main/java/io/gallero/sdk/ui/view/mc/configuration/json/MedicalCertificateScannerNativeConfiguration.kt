package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The native (non-JSON) parameters of the medical certificate screen's intent (written from its
 * caller, which only parcels it; 151's helper, which reads its entries, is not built).
 */
@Parcelize
class MedicalCertificateScannerNativeConfiguration : Parcelable

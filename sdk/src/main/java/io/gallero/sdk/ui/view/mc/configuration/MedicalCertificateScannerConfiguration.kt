package io.gallero.sdk.ui.view.mc.configuration

import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration

/**
 * Configuration of [io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity] (written from its
 * caller): the JSON parameters and the native ones that its intent carries.
 */
class MedicalCertificateScannerConfiguration(
    val params: MedicalCertificateScannerJsonConfiguration = MedicalCertificateScannerJsonConfiguration(),
    val nativeParams: MedicalCertificateScannerNativeConfiguration = MedicalCertificateScannerNativeConfiguration()
)

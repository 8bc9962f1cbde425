package io.gallero.sdk.ui.view.mc.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration

/**
 * Configuration of [io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity]: the JSON parameters and the native ones that its intent carries.
 */
class MedicalCertificateScannerConfiguration(
    val params: MedicalCertificateScannerJsonConfiguration = MedicalCertificateScannerJsonConfiguration(),
    val nativeParams: MedicalCertificateScannerNativeConfiguration = MedicalCertificateScannerNativeConfiguration()
) {
    companion object {
        /**
         * Creates a configuration from a JSON string (the native wrapper's configurator calls it, as it called
         * the older [MedicalCertificateRecognizerConfiguration.fromJson]).
         */
        fun fromJson(input: String): MedicalCertificateScannerConfiguration = MedicalCertificateScannerConfiguration(
            params = GsonHelper.prepareGson().fromJson(input, MedicalCertificateScannerJsonConfiguration::class.java)
        )
    }
}

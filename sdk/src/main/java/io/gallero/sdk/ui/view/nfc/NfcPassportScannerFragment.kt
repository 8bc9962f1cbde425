/*
 * Sets up the NFC passport scanning fragment. It first rebuilds the configuration from its
 * arguments, then builds its Dagger component and injects itself before the base onCreate. The
 * order matters: configHelper must already hold the passed values, because its
 * passportPhotoSaveCallbackClass is read while building NfcPassportModule.
 */
package io.gallero.sdk.ui.view.nfc

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerNfcPassportComponent
import io.gallero.sdk.ui.di.components.NfcPassportComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.di.modules.NfcPassportModule
import io.gallero.sdk.ui.view.mrz.MrzScanningSession
import io.gallero.sdk.ui.view.nfc.configuration.NfcPassportConfigurationParams
import java.io.Serializable

internal class NfcPassportScannerFragment : BaseNfcPassportFragment() {
    private lateinit var nfcPassportComponent: NfcPassportComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        setConfiguration()
        nfcPassportComponent = DaggerNfcPassportComponent.builder()
            .sDKUIComponent(getComponent(SDKUIComponent::class.java))
            .mrzModule(MrzModule(MrzScanningSession()))
            .nfcPassportModule(NfcPassportModule(configHelper.passportPhotoSaveCallbackClass))
            .build()

        nfcPassportComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    private fun setConfiguration() {
        arguments?.let {
            // If the arguments or the nested bundle are absent, configHelper.setConfiguration is
            // never called.
            val bundle = it.getBundle("CUSTOM_CONFIGURATION")
            bundle?.let {
                val map: HashMap<String, Serializable> = hashMapOf()
                // Only keys defined by NfcPassportConfigurationParams are copied, so any other key
                // is silently dropped. A known key stored with a null value throws at the !!
                // operator.
                NfcPassportConfigurationParams.values()
                    .filter { v -> it.containsKey(v.key) }
                    .forEach { v -> map[v.key] = it.getSerializable(v.key)!! }
                configHelper.setConfiguration(map)
            }
        }
    }

     companion object {
        internal fun newInstance(configuration: Map<String, Serializable>): NfcPassportScannerFragment {
            val fragment = NfcPassportScannerFragment()
            val b = Bundle()
            val customConfigurationBundle = Bundle()
            // The map is packed exactly as in MultipleObjectsDetectorFragment.newInstance, which
            // lets setConfiguration read it back under the same key.
            configuration.entries.forEach { customConfigurationBundle.putSerializable(it.key, it.value) }

            b.putBundle("CUSTOM_CONFIGURATION", customConfigurationBundle)
            fragment.arguments = b
            return fragment
        }
    }
}

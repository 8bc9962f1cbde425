/*
 * Builds a new barcode DI graph for each fragment, injects it before the superclass runs, and then
 * applies any custom scanner configuration found in the arguments. newInstance packs a
 * string-to-Serializable map into a nested bundle, and onCreate unpacks that bundle back into a
 * map.
 */
package io.gallero.sdk.ui.view.barcode

import android.os.Bundle

import io.gallero.sdk.ui.di.components.BarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams

import java.io.Serializable
import java.util.HashMap

class BarcodeCameraFragment : InternalBarcodeCameraFragment() {

    private lateinit var barcodeCameraComponent: BarcodeCameraComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // DI
        barcodeCameraComponent = DaggerBarcodeCameraComponent.builder()
                .sDKUIComponent(this.getSDKUIComponent(SDKUIComponent::class.java))
                .barcodeModule(BarcodeModule(barcodeScanningSession = BarcodeScanningSession()))
                .build()
        // Injection comes before super.onCreate, so injected members are already set while the
        // superclass's onCreate runs.
        barcodeCameraComponent.inject(this)
        super.onCreate(savedInstanceState)

        // With no arguments or no configuration bundle, setConfiguration is never called.
        arguments?.getBundle(CUSTOM_CONFIGURATION)?.apply {
            val customConfiguration = HashMap<String, Serializable>()
            // Keys not named by a BarcodeScannerConfigurationParams entry are dropped, so a map
            // with one known and one unknown key yields a single entry. The non-null assertion
            // holds for bundles from newInstance, whose map values are non-null.
            BarcodeScannerConfigurationParams.values().filter { key -> containsKey(key.key) }.forEach { key -> customConfiguration[key.key] = getSerializable(key.key)!! }
            setConfiguration(customConfiguration)
        }
    }

    companion object {
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

        fun newInstance(scannerConfiguration: Map<String, Serializable>): BarcodeCameraFragment {
            return BarcodeCameraFragment().apply {
                arguments = Bundle().apply {
                    val configBundle = Bundle()
                    scannerConfiguration.forEach { (key, value) -> configBundle.putSerializable(key, value) }
                    putBundle(CUSTOM_CONFIGURATION, configBundle)
                }
            }
        }
    }
}

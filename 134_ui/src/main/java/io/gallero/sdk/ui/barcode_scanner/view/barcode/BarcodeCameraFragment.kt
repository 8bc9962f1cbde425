/*
 * A camera fragment that receives a map of scanner settings through its arguments, builds its
 * Dagger component and injects itself in onCreate, then passes the recognised settings to
 * setConfiguration. In onCreateView it takes the view inflated by the parent class and gives its
 * camera view a barcode detector. Settings only reach onCreate when the fragment is created
 * through newInstance.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.InternalBarcodeCameraFragment
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import java.io.Serializable

class BarcodeCameraFragment : InternalBarcodeCameraFragment() {

    companion object {
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

        fun newInstance(scannerConfiguration: Map<String, Serializable>): BarcodeCameraFragment {

            val fragment = BarcodeCameraFragment()
            val bundle = Bundle()
            val configBundle = Bundle()

            // Each entry is copied into a nested bundle stored under CUSTOM_CONFIGURATION, which
            // is where onCreate looks for it.
            for (entry in scannerConfiguration) {
                configBundle.putSerializable(entry.key, entry.value)
            }
            bundle.putBundle(CUSTOM_CONFIGURATION, configBundle)

            fragment.arguments = bundle
            return fragment
        }
    }


    private lateinit var barcodeCameraComponent: BarcodeCameraComponent

    init {
        // The same fragment object is kept across configuration changes, so the component built in
        // onCreate stays with it.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component must be built before inject; each component gets its own new
        // BarcodeScanningSession.
        barcodeCameraComponent = DaggerBarcodeCameraComponent.builder()
                .barcodeScannerSDKUIComponent(this.getSDKUIComponent(BarcodeScannerSDKUIComponent::class.java))
                .navigatorModule(NavigatorModule(this))
                .barcodeModule(BarcodeModule(BarcodeScanningSession()))
                .build()

        barcodeCameraComponent.inject(this)

        this.arguments?.let {
            val bundle = it.getBundle(CUSTOM_CONFIGURATION)

            if (bundle != null) {
                // Only keys matching a BarcodeScannerConfigurationParams key are kept, so a bundle
                // holding one such key plus an unknown "foo" yields a one-entry map.
                val configuration: MutableMap<String, Serializable> = BarcodeScannerConfigurationParams.values()
                        .filter { param -> bundle.containsKey(param.key) }
                        .associate { param -> param.key to bundle.getSerializable(param.key)!! }.toMutableMap()

                this.setConfiguration(configuration)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // context!! requires the fragment to be attached; the SDK is given the application
        // context.
        val detector = GalleroBarcodeScannerSDK(this.context!!.applicationContext).barcodeDetector()
        // If the parent returns no view or the layout lacks barcodeCameraView, no detector is set.
        val barcodeCameraView = view?.findViewById<BarcodeCameraView>(R.id.barcodeCameraView)
        barcodeCameraView?.setBarcodeDetector(detector)

        return view
    }

}

/*
 * Builds a license plate scanner fragment whose arguments carry the caller's configuration, and
 * wires its dependencies when it is created. newInstance copies each map entry into a nested
 * Bundle. onCreate builds a Dagger component from the SDK UI component and injects the fragment
 * before the base class creates itself.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerLicensePlateScannerComponent
import io.gallero.sdk.ui.di.components.LicensePlateScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import java.io.Serializable

class LicensePlateScannerFragment : BaseLicensePlateScannerFragment() {

    private lateinit var scannerComponent: LicensePlateScannerComponent

    companion object {
        fun newInstance(scannerConfiguration: Map<String, Serializable>) = LicensePlateScannerFragment().apply {
            arguments = Bundle().apply {
                val bundle: Bundle = Bundle().apply {
                    scannerConfiguration.forEach { (k, v) ->
                        putSerializable(k, v)
                    }
                }
                // An empty map still stores an empty Bundle under this key.
                putBundle("CUSTOM_CONFIGURATION", bundle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        scannerComponent = DaggerLicensePlateScannerComponent.builder()
            .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
            .build()
        scannerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }
}

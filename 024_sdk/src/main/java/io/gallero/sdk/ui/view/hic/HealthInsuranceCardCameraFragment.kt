/*
 * Builds the health insurance card camera screen from BaseHealthInsuranceCardCameraFragment. It
 * adds a newInstance factory, which stores scanner configuration as fragment arguments. It also
 * adds an onCreate that wires a Dagger component from the shared SDK UI component. The component
 * is kept in a lateinit field, which is assigned in onCreate before any use.
 */
package io.gallero.sdk.ui.view.hic

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerHealthInsuranceCardCameraComponent
import io.gallero.sdk.ui.di.components.HealthInsuranceCardCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import java.io.Serializable

class HealthInsuranceCardCameraFragment : BaseHealthInsuranceCardCameraFragment() {

    private lateinit var healthInsuranceCardCameraComponent: HealthInsuranceCardCameraComponent

    companion object {
        /**
         * Copies the configuration map into a nested Bundle under CUSTOM_CONFIGURATION, so every
         * value must be Serializable to survive fragment recreation.
         */
        fun newInstance(scannerConfiguration: Map<String, Serializable>): HealthInsuranceCardCameraFragment {
            return HealthInsuranceCardCameraFragment().apply {
                arguments = Bundle().apply {
                    val configurationBundle = Bundle()
                    scannerConfiguration.forEach {
                        configurationBundle.putSerializable(it.key, it.value)
                    }
                    putBundle("CUSTOM_CONFIGURATION", configurationBundle)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // getSDKUIComponent supplies the parent component. Inject runs before super.onCreate so
        // base setup sees injected fields.
        healthInsuranceCardCameraComponent = DaggerHealthInsuranceCardCameraComponent.builder()
            .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
            .build().also {
                it.inject(this)
            }
        super.onCreate(savedInstanceState)
    }
}

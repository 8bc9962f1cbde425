/*
 * Creates an MRZ camera fragment that carries the caller's configuration in its arguments and
 * injects its dependencies on creation. Besides the SDK UI component, its Dagger component also
 * gets an MrzModule wrapping a freshly made MrzScanningSession.
 */
package io.gallero.sdk.ui.view.mrz

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerMRZCameraComponent
import io.gallero.sdk.ui.di.components.MRZCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.MrzModule
import java.io.Serializable

class MRZCameraFragment : BaseMRZCameraFragment() {

    private lateinit var mrzCameraComponent: MRZCameraComponent

    companion object {
        /**
         * Creates a new MRZCameraFragment with some custom configuration.
         * @param scannerConfiguration a [Map] containing your desired configuration as key-value pairs.
         * @return A new instance of the [MRZCameraFragment].
         */
        fun newInstance(scannerConfiguration: Map<String, Serializable>) =
                MRZCameraFragment().apply {
                    arguments = Bundle().apply {
                        val bundle: Bundle = Bundle().apply {
                            scannerConfiguration.forEach { (k, v) -> putSerializable(k, v) }
                        }
                        // Entries sit one level down under this key, not directly in arguments. An
                        // empty map still yields an empty Bundle here.
                        putBundle("CUSTOM_CONFIGURATION", bundle)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mrzCameraComponent = DaggerMRZCameraComponent.builder()
                .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
                .mrzModule(MrzModule(MrzScanningSession())).build()
        // Injection comes before super.onCreate, so injected fields are already set when the base
        // class's onCreate runs.
        mrzCameraComponent.inject(this)
        super.onCreate(savedInstanceState)
    }
}

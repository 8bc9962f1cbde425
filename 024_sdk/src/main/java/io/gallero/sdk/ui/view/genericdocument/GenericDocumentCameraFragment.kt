/*
 * Adds dependency injection and an argument factory to the generic document camera screen provided
 * by BaseGenericDocumentCameraFragment. newInstance packs the caller's configuration into the
 * fragment arguments. onCreate builds a Dagger component on top of the shared SDK UI component and
 * injects this fragment.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerGenericDocumentComponent
import io.gallero.sdk.ui.di.components.GenericDocumentComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import java.io.Serializable

class GenericDocumentCameraFragment : BaseGenericDocumentCameraFragment() {

    private lateinit var genericDocumentComponent: GenericDocumentComponent

    companion object {
        /**
         * Each map entry is stored as a Serializable extra in a nested bundle under
         * CUSTOM_CONFIGURATION. An empty map still produces an empty nested bundle.
         */
        fun newInstance(scannerConfiguration: Map<String, Serializable>): GenericDocumentCameraFragment {
            return GenericDocumentCameraFragment().apply {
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
        genericDocumentComponent = DaggerGenericDocumentComponent.builder()
            .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
            .build().also {
                it.inject(this)
            }
        // Injection runs before super.onCreate, so injected fields are already set when the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState)
    }
}

/*
 * Builds this fragment's dependency graph from the host's SDKUIComponent and injects it before the
 * base fragment's onCreate runs. The companion's newInstance is the way in: it copies a
 * configuration map into a nested bundle stored in the fragment arguments under the
 * "CUSTOM_CONFIGURATION" key.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerMultipleObjectsDetectorComponent
import io.gallero.sdk.ui.di.components.MultipleObjectsDetectorComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import java.io.Serializable

/**
 * Dependencies are injected in onCreate from the SDKUIComponent returned by getComponent.
 */
internal class MultipleObjectsDetectorFragment: BaseMultipleObjectsDetectorFragment() {

    private lateinit var component: MultipleObjectsDetectorComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        component = DaggerMultipleObjectsDetectorComponent.builder()
                .sDKUIComponent(getComponent(SDKUIComponent::class.java))
                .build()
        // Injection comes before super.onCreate, so injected fields are already set when the base
        // class's onCreate runs.
        component.inject(this)
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newInstance(scannerConfiguration: Map<String, Serializable>): MultipleObjectsDetectorFragment {
            val fragment = MultipleObjectsDetectorFragment()

            val b = Bundle()
            val customConfigurationBundle = Bundle()
            // Each map entry becomes one Serializable entry. An empty map still stores an empty
            // nested bundle, so the key is always present.
            scannerConfiguration.entries.forEach { customConfigurationBundle.putSerializable(it.key, it.value) }

            b.putBundle("CUSTOM_CONFIGURATION", customConfigurationBundle)
            fragment.arguments = b

            return fragment
        }

    }

}

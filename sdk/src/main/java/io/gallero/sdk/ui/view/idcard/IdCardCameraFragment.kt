/*
 * Camera fragment for ID card scanning that wires its dependencies in onCreate by building its own
 * Dagger component. The component combines the SDKUIComponent from
 * getComponent(SDKUIComponent::class.java), a new IdCardScanningSession, and the fragment itself
 * as Navigable. newInstance copies a configuration map into a bundle nested under the
 * CUSTOM_CONFIGURATION key of the fragment arguments.
 */
package io.gallero.sdk.ui.view.idcard

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerIdCardCameraComponent
import io.gallero.sdk.ui.di.components.IdCardCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.IdCardModule
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.navigator.Navigable
import java.io.Serializable

/**
 * Fragment that represents the Id Card camera interface
 */

class IdCardCameraFragment : BaseIdCardCameraFragment() {

    private lateinit var idCardCameraComponent: IdCardCameraComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new IdCardScanningSession is built on every onCreate, so a recreated fragment does not
        // share a session object with the earlier one; the Navigable cast throws
        // ClassCastException if this fragment does not implement it.
        idCardCameraComponent = DaggerIdCardCameraComponent.builder()
            .sDKUIComponent(getComponent(SDKUIComponent::class.java))
            .idCardModule(IdCardModule(IdCardScanningSession()))
            .navigatorModule(NavigatorModule(this as Navigable))
            .build()
        // Injected fields are usable only after this call, so nothing in this method may touch
        // them earlier.
        idCardCameraComponent.inject(this)
    }

    companion object {

        fun newInstance(scannerConfiguration: Map<String, Serializable>): IdCardCameraFragment {
            val fragment = IdCardCameraFragment()
            val bundle = Bundle()

            // The values go into their own bundle rather than straight into the arguments; an
            // empty map still produces an empty nested bundle.
            val fragmentConfig = Bundle()
            for (entry in scannerConfiguration.entries) {
                fragmentConfig.putSerializable(entry.key, entry.value)
            }
            bundle.putBundle("CUSTOM_CONFIGURATION", fragmentConfig)
            fragment.arguments = bundle

            return fragment
        }
    }
}

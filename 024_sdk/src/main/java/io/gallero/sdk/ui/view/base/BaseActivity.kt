/*
 * Abstract base for SDK activities that provides a navigator, a dependency component built on
 * first use, and a helper for adding fragments to a container view.
 */
package io.gallero.sdk.ui.view.base

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.RXModule
import io.gallero.sdk.ui.utils.navigator.Navigator

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Navigator used to navigate screens in the SDK
     */
    lateinit var navigator: Navigator

    /**
     * Initialization of Gallero SDK components
     */
    protected val sdkUIComponent: SDKUIComponent by lazy {
        // The component is built on first access, after the activity has its application, and each
        // activity builds its own from a newly constructed GalleroSDK's sdkComponent.
        DaggerSDKUIComponent.builder()
                .rXModule(RXModule())
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()
    }

    protected fun addFragment(containerViewId: Int, fragment: Fragment, tag: String = "") {
        supportFragmentManager.beginTransaction().apply {
            // With the default empty tag the fragment is added untagged; any other tag lets
            // findFragmentByTag find it later.
            if (tag == "") {
                add(containerViewId, fragment)
            } else {
                add(containerViewId, fragment, tag)
            }
        }.commit()
    }

}

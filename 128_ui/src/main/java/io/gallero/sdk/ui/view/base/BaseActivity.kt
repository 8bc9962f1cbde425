package io.gallero.sdk.ui.view.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.component.ActivityComponent
import io.gallero.sdk.ui.component.DaggerUiComponent
import io.gallero.sdk.ui.module.UiModule
import io.gallero.sdk.ui.utils.navigation.Navigator

abstract class BaseActivity : AppCompatActivity() {

    lateinit var navigator: Navigator

    /**
     * Built once, on first access, from this activity's UiModule and the component of a GalleroSDK
     * created on the application.
     */
    protected val activityComponent: ActivityComponent by lazy {
        DaggerUiComponent.builder()
                .uiModule(getActivityModule())
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()
    }

    protected fun getActivityModule(): UiModule = UiModule(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // forces the lazy component to be created
        activityComponent
    }

    /**
     * commit() only schedules the transaction, so the fragment is not yet attached when this
     * returns.
     */
    protected fun addFragment(containerViewId: Int, fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(containerViewId, fragment)
        fragmentTransaction.commit()
    }
}

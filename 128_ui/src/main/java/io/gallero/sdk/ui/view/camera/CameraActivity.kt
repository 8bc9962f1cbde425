/*
 * Hosts one CameraFragment and turns its outcome into an activity result for the caller. newIntent
 * packs a CameraConfiguration into a nested bundle. On first creation, onCreate unpacks only the
 * recognised keys and hands them to the fragment before adding it. The public methods let the
 * camera screen open the app's settings page, ask for camera permission again, cancel, or finish
 * with snapped pages.
 */
package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import io.gallero.sdk.R
import io.gallero.sdk.ui.injection.ComponentHolder
import io.gallero.sdk.ui.component.ActivityComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.camera.CameraNavigation.SnappingResult
import io.gallero.sdk.ui.view.camera.configuration.CameraConfiguration
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams
import java.util.HashMap

class CameraActivity : BaseActivity(), ComponentHolder<ActivityComponent> {

    override val component: ActivityComponent
            get() = activityComponent

    /**
     * A new instance is made on every creation. After a configuration change the fragment manager
     * restores its own copy, so this one is attached only when savedInstanceState was null.
     */
    private val cameraFragment = CameraFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // This is skipped on recreation, so the restored fragment keeps its state and no duplicate
        // is added to the container.
        if (savedInstanceState == null) {
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                val cameraConfigBundle = intent.getBundleExtra(CUSTOM_CONFIGURATION)

                val configMap = HashMap<String, Any>()

                // Keys in the bundle that match no CameraConfigurationParams entry are dropped
                // here.
                CameraConfigurationParams.values()
                        .filter { cameraConfigBundle.containsKey(it.key) }
                        .forEach { configMap[it.key] = cameraConfigBundle.get(it.key) }

                cameraFragment.setParams(configMap)
            }

            addFragment(R.id.fragmentContainer, cameraFragment)
        }
    }


    fun openPermissionSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(PACKAGE_SCHEME, packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.startActivity(intent)
    }

    fun onCancelSnapping() {
        this.setResult(Activity.RESULT_CANCELED)
        this.finish()
    }

    fun closeSnapping(result: SnappingResult) {
        val data = Intent()
        data.putExtra(SNAPPED_PAGE_EXTRA, result.pages.toTypedArray())
        this.setResult(Activity.RESULT_OK, data)
        this.finish()
    }

    fun requestCameraPermission() {
        // Uses the fragment actually in the container, and falls back to the field only when none
        // is attached.
        val attachedFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? CameraFragment
        (attachedFragment ?: cameraFragment).requestCameraPermission()
    }

    companion object {
        /** Snapping result who has bean snapped by [CameraActivity] will be stored under this key. */
        const val SNAPPED_PAGE_EXTRA = "SNAPPED_PAGE_EXTRA"
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val PACKAGE_SCHEME = "package"

        @JvmStatic
        fun newIntent(context: Context, configuration: CameraConfiguration): Intent {
            val intent = Intent(context, CameraActivity::class.java)
            val cameraConfigBundle = Bundle()

            // Every value goes in through putSerializable, so each configuration value has to be
            // Serializable.
            configuration.cameraConfiguration.forEach {
                cameraConfigBundle.putSerializable(it.key, it.value)
            }

            intent.putExtra(CUSTOM_CONFIGURATION, cameraConfigBundle)
            return intent
        }
    }
}

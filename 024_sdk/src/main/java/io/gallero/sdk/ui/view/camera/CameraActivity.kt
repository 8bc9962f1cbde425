package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import io.gallero.sdk.R
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.ActivityComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.camera.configuration.CameraConfiguration
import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams
import java.io.Serializable
import java.util.HashMap

/**
 * This activity hosts [CameraFragment].
 *
 * Functionality of this class is to return the snapped pages to the calling Activity
 * under [SNAPPED_PAGE_EXTRA].
 */
class CameraActivity : BaseActivity(), HasComponent<ActivityComponent> {
    /**
     * A single instance is kept per activity and attached only when there is no saved state.
     */
    private val cameraFragment: CameraFragment = CameraFragment()

    override fun getComponent(): ActivityComponent = activityComponent

    companion object {
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val SNAPPED_PAGE_EXTRA = "SNAPPED_PAGE_EXTRA"

        private const val PACKAGE_SCHEME = "package"

        /**
         * Creates an intent of the [CameraActivity] as parameter passes
         * [io.gallero.sdk.ui.view.camera.configuration.CameraConfiguration]
         *
         * @param context is application context
         * @param cameraConfiguration
         *
         * @return Intent
         */
        @JvmStatic
        fun newIntent(context: Context, cameraConfiguration: CameraConfiguration) = Intent().run {
            setClass(context, CameraActivity::class.java)
            val configuration = Bundle()
            // Every value must be Serializable; any other value throws ClassCastException while
            // the intent is being built.
            cameraConfiguration.cameraConfiguration.forEach { (key, value) ->
                configuration.putSerializable(key, value as Serializable)
            }
            putExtra(CUSTOM_CONFIGURATION, configuration)
            this
        }
    }

    /**
     * Sets the layout and, on first creation, passes the custom configuration
     * to [CameraFragment].
     *
     * @param savedInstanceState is object that contains the data it most recently supplied
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_camera)
        // On recreation the fragment manager restores the earlier fragment with its state, so
        // configuring and adding are skipped to avoid a duplicate.
        if (null == savedInstanceState) {
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                val configuration = intent.getBundleExtra(CUSTOM_CONFIGURATION)
                val configurationMap: HashMap<String, Any> = hashMapOf()
                // Only keys listed in CameraConfigurationParams reach the fragment, so unknown
                // keys are ignored. A missing extra leaves the fragment unconfigured.
                CameraConfigurationParams.values().filter {
                    configuration.containsKey(
                            it.key
                    )
                }.forEach {
                    configurationMap[it.key] = configuration.get(it.key)
                }
                cameraFragment.setConfiguration(configurationMap)
            }

            addFragment(R.id.fragmentContainer, cameraFragment)
        }
    }

    /**
     * Cancels snapping and finishes with [Activity.RESULT_CANCELED].
     *
     * @see Activity.setResult
     */
    fun onCancelSnapping() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Finishes with [Activity.RESULT_OK] and returns the snapped pages of the
     * [CameraPresenter.CloseSnapping] event under [SNAPPED_PAGE_EXTRA].
     *
     * @param closeSnapping is [CameraPresenter.CloseSnapping] object that include a result set of pages.
     */
    fun closeSnapping(closeSnapping: CameraPresenter.CloseSnapping) {
        val result = Intent()
        val pages = closeSnapping.snappedPages
        // The pages are stored as an array, so callers must read SNAPPED_PAGE_EXTRA as an array.
        // An empty list gives an empty array rather than a missing extra.
        result.putExtra(SNAPPED_PAGE_EXTRA, pages.toTypedArray())
        // Set before finish() so RESULT_OK and the pages reach the caller.
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Requests camera permission via [CameraFragment].
     */
    fun requestCameraPermission() {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? CameraFragment ?: cameraFragment)
                .requestCameraPermission()
    }

    /**
     * Opens the settings screen of the application.
     */
    fun openPermissionSettings() {
        Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts(PACKAGE_SCHEME, packageName, null)
        ).apply {
            // Required so the settings activity opens in a separate task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
    }
}

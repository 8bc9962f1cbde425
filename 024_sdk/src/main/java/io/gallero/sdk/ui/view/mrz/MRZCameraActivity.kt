/*
 * Hosts the MRZ camera fragment on a screen that is started for a result and returns a recognition
 * result. newIntent packs a configuration map into a nested bundle, and on first creation onCreate
 * copies the recognised parameter keys back out and hands them to the fragment before adding it to
 * the container. The public methods either finish with RESULT_OK and a parcelable result under
 * EXTRACTED_FIELDS_EXTRA, cancel, forward a camera permission request to the fragment, or open
 * this app's system settings page.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.R
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.ActivityComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZCameraConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.MRZCameraConfigurationParams

import java.io.Serializable
import java.util.HashMap

class MRZCameraActivity : BaseActivity(), HasComponent<ActivityComponent> {

    override fun getComponent(): ActivityComponent = activityComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mrz_camera)
        // Runs only on first creation; after recreation the saved state is non-null, so no
        // configuration is copied and no fragment is added.
        if (savedInstanceState == null) {
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                val customConfiguration = intent.getBundleExtra(CUSTOM_CONFIGURATION)
                val configuration = HashMap<String, Any>()
                // Copy only the known configuration parameters present in the bundle
                MRZCameraConfigurationParams.values()
                        .filter { customConfiguration.containsKey(it.key) }
                        .forEach { configuration[it.key] = customConfiguration.get(it.key) }
                mrzCameraFragment.setConfiguration(configuration)
            }
            addFragment(R.id.fragmentContainer, mrzCameraFragment)
        }
    }

    fun openPermissionSettings() {
        // Builds a "package:<this package>" URI so the settings screen shows this app's own
        // details page.
        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(PACKAGE_SCHEME, packageName, null))
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(settingsIntent)
    }

    /**
     * Each activity instance creates a new fragment, so after recreation this field is not the
     * fragment shown in the container.
     */
    private val mrzCameraFragment = MRZCameraFragment()

    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Prefers the fragment actually in the container and falls back to the field only when none is
     * found there.
     */
    fun requestCameraPermission() =
            (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? MRZCameraFragment ?: mrzCameraFragment).requestCameraPermission()

    fun finishWithResult(mrzRecognitionResult: MRZRecognitionResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(mrzRecognitionResult))
        finish()
    }

    private fun buildResultIntent(mrzRecognitionResult: MRZRecognitionResult): Intent {
        val intent = Intent()
        intent.putExtra(EXTRACTED_FIELDS_EXTRA, mrzRecognitionResult as Parcelable)
        return intent
    }

    companion object {
        const val EXTRACTED_FIELDS_EXTRA = "extractedFields"
        private const val PACKAGE_SCHEME = "package"
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

        /**
         * Every configuration value must be Serializable, or the cast throws while the intent is
         * built.
         */
        @JvmStatic fun newIntent(context: Context, cameraConfiguration: MRZCameraConfiguration): Intent {
            val intent = Intent(context, MRZCameraActivity::class.java)
            val bundle = Bundle()
            cameraConfiguration.mrzCameraConfiguration.forEach { bundle.putSerializable(it.key, it.value as Serializable) }
            intent.putExtra(CUSTOM_CONFIGURATION, bundle)
            return intent
        }
    }
}

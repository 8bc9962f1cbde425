/*
 * Hosts the MRZ camera fragment and converts between Intent extras and fragment configuration.
 * newIntent copies each configuration entry into a nested Bundle under CUSTOM_CONFIGURATION. On
 * first creation, onCreate reads back only the keys named by MRZCameraConfigurationParams, hands
 * them to the fragment and attaches it. The public methods end the activity with RESULT_CANCELED,
 * or with RESULT_OK carrying the recognition result. They also open this app's settings page or
 * forward a camera-permission request to the fragment.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.R
import io.gallero.sdk.ui.di.ComponentHolder
import io.gallero.sdk.ui.component.ActivityComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZCameraConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.MRZCameraConfigurationParams

/**
 * Activity that wraps [MRZCameraFragment].
 */
class MRZCameraActivity : BaseActivity(), ComponentHolder<ActivityComponent> {

    override val component: ActivityComponent
        get() = activityComponent

    /**
     * A new fragment object is built with every activity instance. After recreation, the fragment
     * attached to the container can be a different object, which is why requestCameraPermission
     * looks it up first.
     */
    private val mrzCameraFragment = MRZCameraFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mrz_camera)

        // The Bundle is null only on first creation. After recreation the fragment manager
        // restores the fragment itself, so adding it again would attach a second copy.
        if (savedInstanceState == null) {
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                val customConfig = intent.getBundleExtra(CUSTOM_CONFIGURATION)
                val configs = HashMap<String, Any>()
                // Bundle keys that match no parameter are dropped. Parameters absent from the
                // Bundle are simply not put into the map.
                for (param in MRZCameraConfigurationParams.values().filter { customConfig.containsKey(it.key) }) {
                    configs[param.key] = customConfig[param.key]
                }
                mrzCameraFragment.setConfigValues(configs)
            }
            addFragment(R.id.fragmentContainer, mrzCameraFragment)
        }
    }

    fun openPermissionSettings() {
        // The package: URI built from this app's own package name opens this app's details screen
        // in system settings.
        val i = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(PACKAGE_SCHEME, packageName, null))
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
    }

    fun onCancelScanning() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun requestCameraPermission() {
        // Falls back to the field when the container holds no MRZCameraFragment.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? MRZCameraFragment ?: mrzCameraFragment
        fragment.requestCameraPermissionIfNeeded()
    }

    fun finishWithResult(mrzRecognitionResult: MRZRecognitionResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(mrzRecognitionResult))
        finish()
    }

    private fun buildResultIntent(mrzRecognitionResult: MRZRecognitionResult): Intent {
        val data = Intent()
        data.putExtra(EXTRACTED_FIELDS_EXTRA, mrzRecognitionResult)
        return data
    }

    companion object {
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val PACKAGE_SCHEME = "package"

        /** Extra field for encapsulation the MRZ recognition result object [MRZRecognitionResult] in the result Intent upon success. */
        const val EXTRACTED_FIELDS_EXTRA = "extractedFields"

        /**
         * Creates an Intent that starts [MRZCameraActivity] with the given configuration.
         *
         * @param context a Context instance
         * @param cameraConfiguration custom camera configuration
         */
        @JvmStatic
        fun newIntent(context: Context, cameraConfiguration: MRZCameraConfiguration): Intent {
            val intent = Intent(context, MRZCameraActivity::class.java)
            val b = Bundle()
            for (entry in cameraConfiguration.mrzCameraConfiguration) {
                b.putSerializable(entry.key, entry.value)
            }
            intent.putExtra(CUSTOM_CONFIGURATION, b)
            return intent
        }
    }
}

/*
 * Hosts the barcode scanning fragment and turns its outcome into an activity result. newIntent
 * flattens a configuration map into a nested Bundle of Serializable values. On first creation
 * only, onCreate rebuilds a map from the keys that BarcodeCameraConfigurationParams knows, hands
 * it to the fragment and then adds the fragment. A scan ends through finishWithResult, which
 * returns RESULT_OK with the scanning result under SCANNED_BARCODE_EXTRA, or through
 * onCancelScanning, which returns RESULT_CANCELED; both finish the activity.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import io.gallero.sdk.R
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.ActivityComponent
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationParams
import io.gallero.sdk.ui.view.base.BaseActivity
import java.io.Serializable
import java.util.HashMap

/**
 * This activity is the entry point to the barcode scanning UI.
 * The scanning result is returned by [SCANNED_BARCODE_EXTRA].
 */
class BarcodeCameraActivity : BaseActivity(), HasComponent<ActivityComponent> {
    /**
     * A new fragment is created with every activity instance, but it is added to the container
     * only when there is no saved state, so after recreation this instance stays detached while
     * the framework restores the earlier one.
     */
    private val barcodeCameraFragment: BarcodeCameraFragment = BarcodeCameraFragment()

    override fun getComponent(): ActivityComponent = activityComponent

    companion object {
        const val SCANNED_BARCODE_EXTRA = "scannedBarcode"

        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val PACKAGE_SCHEME = "package"

        /**
         * Creates intent for BarcodeCameraActivity.class
         * @param context is android context
         * @param cameraConfiguration view/barcode/configuration/BarcodeCameraConfiguration.
         *
         * @return intent
         */
        @JvmStatic
        fun newIntent(context: Context, cameraConfiguration: BarcodeCameraConfiguration) = Intent().run {
            setClass(context, BarcodeCameraActivity::class.java)

            val configuration = Bundle()
            // Every value is cast to Serializable, so a value that does not implement it throws
            // ClassCastException here.
            cameraConfiguration.barcodeCameraConfiguration.forEach { (key, value) ->
                configuration.putSerializable(key, value as Serializable)
            }
            putExtra(CUSTOM_CONFIGURATION, configuration)

            // run returns its last expression, so the intent itself becomes the result of
            // newIntent.
            this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_barcode_camera)
        // This is skipped on recreation because the fragment manager restores the added fragment
        // itself, and adding it again would put a second fragment into the container.
        if (null == savedInstanceState) {
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                val configuration = intent.getBundleExtra(CUSTOM_CONFIGURATION)
                val configurationMap: HashMap<String, Any> = hashMapOf()
                // Only keys listed in BarcodeCameraConfigurationParams are copied, so a bundle
                // with one known key and one unknown key yields a one-entry map.
                BarcodeCameraConfigurationParams.values().filter {
                    configuration.containsKey(
                            it.key
                    )
                }.forEach {
                    configurationMap[it.key] = configuration.get(it.key)
                }
                // The configuration is set before addFragment, so the fragment already holds it
                // when it is attached.
                barcodeCameraFragment.setConfiguration(configurationMap)
            }

            addFragment(R.id.fragmentContainer, barcodeCameraFragment)
        }
    }

    /**
     * Opens permission settings screen.
     */
    fun openPermissionSettings() {
        Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts(PACKAGE_SCHEME, packageName, null)
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
    }

    /**
     * Cancels scanning and finishes with [Activity.RESULT_CANCELED].
     */
    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Requests camera permission via [BarcodeCameraFragment].
     */
    fun requestCameraPermission() {
        // as? gives null when the container is empty or holds another type, and the field instance
        // is used instead; after recreation, the attached fragment is the one that has to receive
        // the call.
        val attachedFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BarcodeCameraFragment
        (attachedFragment ?: barcodeCameraFragment).requestCameraPermission()
    }

    /**
     * Finishes with [Activity.RESULT_OK] and the given barcodeScanningResult.
     */
    fun finishWithResult(barcodeScanningResult: io.gallero.sdk.barcode.entity.BarcodeScanningResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(barcodeScanningResult))
        finish()
    }

    /**
     * Creates a result intent holding the scanning result under [SCANNED_BARCODE_EXTRA].
     *
     * @param barcodeScanningResult
     */
    private fun buildResultIntent(barcodeScanningResult: io.gallero.sdk.barcode.entity.BarcodeScanningResult) = Intent().apply { putExtra(SCANNED_BARCODE_EXTRA, barcodeScanningResult) }
}

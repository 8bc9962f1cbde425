/*
 * Hosts the camera fragment supplied by a subclass and passes custom configuration from the
 * launching intent to it. It reports the scan outcome to the caller through setResult followed by
 * finish. On first creation it builds the fragment, copies the recognised configuration keys into
 * it and adds it under TAG. On recreation it looks up the existing fragment instead.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.generictext.configuration.DataScannerConfigurationParams

abstract class BaseGenericDataScannerActivity: BaseActivity() {

    companion object {
        /**
         * Added to RESULT_CANCELED, which is 0, so the caller receives 501.
         */
        const val RESULT_LICENSE_INVALID = 501
        const val PACKAGE_SCHEME = "package"
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val EXTRACTED_FIELDS_EXTRA = "extractedFields"
    }

    /**
     * Set on both branches of create; requestCameraPermission depends on it.
     */
    private lateinit var genericDataCameraFragment: BaseGenericDataCameraFragment

    // The built BaseActivity starts a screen through performOnCreate (the SDK's start check), then create().
    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_generic_text_camera)

        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would duplicate it.
        if (savedInstanceState == null) {
            genericDataCameraFragment = createFragment()
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                // The !! throws if the extra is present but is not a Bundle.
                val bundle = intent.getBundleExtra(CUSTOM_CONFIGURATION)!!
                val map: MutableMap<String, Any?> = HashMap()
                // Only keys known to DataScannerConfigurationParams are copied. For example, a
                // bundle holding one known key and one unknown key yields a map with one entry,
                // and null values are kept.
                DataScannerConfigurationParams.values().filter { bundle.containsKey(it.key) }
                    .forEach {
                        map[it.key] = bundle.get(it.key)
                    }
                // Called before the fragment is added, so the configuration is stored before the
                // fragment's view is created.
                genericDataCameraFragment.setConfiguration(map)
            }
            addFragment(R.id.fragmentContainer, genericDataCameraFragment, BaseGenericDataCameraFragment.TAG)
        } else {
            // The cast throws if no fragment carries TAG or the fragment has a different type.
            genericDataCameraFragment = supportFragmentManager.findFragmentByTag(BaseGenericDataCameraFragment.TAG) as BaseGenericDataCameraFragment
        }
    }

    abstract fun createFragment() : BaseGenericDataCameraFragment

    fun onCancelScanning() {
        setResult(AppCompatActivity.RESULT_CANCELED)
        finish()
    }

    fun onCancelScanninLicenseInvalid() {
        setResult(AppCompatActivity.RESULT_CANCELED + RESULT_LICENSE_INVALID)
        finish()
    }

    fun requestCameraPermission() {
        genericDataCameraFragment.requestCameraPermission()
    }

    fun finishWithResult(result: GenericTextRecognitionResult) {
        setResult(AppCompatActivity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    private fun buildResultIntent(result: GenericTextRecognitionResult): Intent {
        val resultIntent = Intent()
        // The single result is wrapped in a one-element array under EXTRACTED_FIELDS_EXTRA.
        resultIntent.putExtra(EXTRACTED_FIELDS_EXTRA, arrayOf(result))
        return resultIntent
    }
}

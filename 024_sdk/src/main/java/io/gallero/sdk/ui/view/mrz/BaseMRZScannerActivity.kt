/*
 * Hosts a camera fragment supplied by the subclass and relays cancel, permission and result calls
 * to it. On a fresh start it copies the recognised configuration keys from the intent bundle into
 * a map for the fragment, then adds it. After recreation it looks up the fragment by tag instead,
 * so the tag string must match in both places.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.os.Bundle
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams

abstract class BaseMRZScannerActivity : BaseActivity() {

    private lateinit var mrzCameraFragment: BaseMRZCameraFragment

    companion object {
        const val EXTRACTED_FIELDS_EXTRA = "extractedFields"
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val RESULT_LICENSE_INVALID = 501
        const val PACKAGE_SCHEME = "package"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_mrz_camera)

        // A null state means a fresh start; otherwise the fragment manager has already restored
        // the fragment, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            mrzCameraFragment = createFragment()
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                val configurationParams = intent.getBundleExtra(CUSTOM_CONFIGURATION)
                val configuration =
                        hashMapOf<String, Any>()
                // Only keys listed in MRZScannerConfigurationParams are copied, and null values
                // are skipped. For example, a bundle with one listed key and one unknown key
                // yields a one-entry map.
                MRZScannerConfigurationParams
                        .values()
                        .filter { configurationParams.containsKey(it.key) }
                        .forEach { configurationParams.get(it.key)?.let { value -> configuration.put(it.key, value) } }
                mrzCameraFragment.setConfiguration(configuration)
            }
            addFragment(
                    R.id.fragmentContainer,
                    mrzCameraFragment,
                    "MRZCameraFragmentTAG"
            )
        } else {
            mrzCameraFragment =
                    supportFragmentManager.findFragmentByTag("MRZCameraFragmentTAG") as BaseMRZCameraFragment
        }
    }

    abstract fun createFragment(): BaseMRZCameraFragment

    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Result code 501 lets the caller tell a licence failure apart from a plain cancel.
     */
    fun onCancelScanninLicenseInvalid() {
        setResult(RESULT_LICENSE_INVALID)
        finish()
    }

    /**
     * The fragment field is set only in onCreate, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    fun requestCameraPermission() {
        mrzCameraFragment.requestCameraPermission()
    }

    fun finishWithResult(mrzRecognitionResult: MRZRecognitionResult) {
        mrzCameraFragment.finishWithResult(mrzRecognitionResult)
    }
}

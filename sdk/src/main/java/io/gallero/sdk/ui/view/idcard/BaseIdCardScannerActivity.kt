/*
 * Hosts the ID card camera fragment and ends scanning with a result. On first creation it filters
 * the intent's configuration bundle into a map, has the subclass build a fragment from it and adds
 * it under a fixed tag. After recreation it finds that fragment by tag instead. Back presses,
 * permission requests and results go to the fragment.
 */
package io.gallero.sdk.ui.view.idcard

import android.app.Activity
import android.os.Bundle
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.idcard.configuration.IdCardScannerConfigurationParams
import io.gallero.sdk.ui.view.idcard.entity.IdCardScanningResult
import java.io.Serializable

abstract class BaseIdCardScannerActivity : BaseActivity() {

    private lateinit var idCardCameraFragment: BaseIdCardCameraFragment

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_idcard_camera)
        // Only on first creation: after recreation the fragment manager has already restored the
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            //getting data from intent
            val scannerConfiguration: Map<String, Serializable> = intent.getBundleExtra(CUSTOM_CONFIGURATION)?.let { configBundle ->
                val configMap = HashMap<String, Serializable>().apply {
                    // Keeps only keys named by a configuration parameter and skips null values, so
                    // unknown keys are dropped; a missing bundle gives an empty map.
                    IdCardScannerConfigurationParams.values().filter { configBundle.containsKey(it.key) }
                        .forEach { param ->
                            configBundle.getSerializable(param.key)?.let { this[param.key] = it }
                        }
                }
                configMap
            } ?: mutableMapOf()
            idCardCameraFragment = createFragment(scannerConfiguration)
            addFragment(R.id.fragmentContainer, idCardCameraFragment, "IdCardCameraFragmentTAG")
        } else {
            // Relies on the tag used when adding; if no fragment carries it, the cast throws.
            idCardCameraFragment = supportFragmentManager.findFragmentByTag("IdCardCameraFragmentTAG") as BaseIdCardCameraFragment
        }
    }

    abstract fun createFragment(scannerConfiguration: Map<String, Serializable>): BaseIdCardCameraFragment

    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun onCancelScanninLicenseInvalid() {
        setResult(RESULT_LICENSE_INVALID)
        finish()
    }

    fun requestCameraPermission() {
        idCardCameraFragment.requestCameraPermission()
    }

    override fun onBackPressed() {
        // The fragment sees each back press first, and the default handling runs only when it
        // returns false.
        if (!idCardCameraFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    fun finishWithResult(idCardRecognitionResult: IdCardScanningResult) {
        idCardCameraFragment.finishWithResult(idCardRecognitionResult)
    }

    companion object {
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val PACKAGE_SCHEME = "package"
        const val EXTRACTED_FIELDS_EXTRA = "extractedFields"
        /**
         * Result code set when scanning stops because the license is invalid.
         */
        const val RESULT_LICENSE_INVALID = 501
    }
}

/*
 * Hosts the health insurance card camera fragment and turns its outcome into an activity result.
 * On first creation it builds a configuration map from the intent's CUSTOM_CONFIGURATION bundle
 * and hands it to the subclass's createFragment. It then adds that fragment under a fixed tag. On
 * recreation it finds the existing fragment by the same tag instead of building a new one. The two
 * cancel methods set a result code and finish, while permission requests and recognition results
 * are passed on to the fragment.
 */
package io.gallero.sdk.ui.view.hic

import android.os.Bundle
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationParams
import java.io.Serializable
import java.util.HashMap

abstract class BaseHealthInsuranceCardScannerActivity : BaseActivity() {

    private lateinit var healthInsuranceCardCameraFragment: BaseHealthInsuranceCardCameraFragment

    companion object {
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val EXTRACTED_FIELDS_EXTRA = "extractedFields"
        /**
         * Result code set by onCancelScanninLicenseInvalid, kept apart from RESULT_CANCELED so
         * callers can tell a license failure from a user cancel.
         */
        const val RESULT_LICENSE_INVALID = 501
        const val PACKAGE_SCHEME = "package"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_hic_camera)

        // After recreation the fragment manager already holds the fragment, so adding it again
        // would create a second copy; only a fresh start creates one.
        if (savedInstanceState == null) {
            healthInsuranceCardCameraFragment = createFragment(
                if (intent.hasExtra(CUSTOM_CONFIGURATION))
                    intent.getBundleExtra(CUSTOM_CONFIGURATION)
                        .let { bundle ->
                            HashMap<String, Serializable>().also {
                                // The map keeps only keys that match a configuration param and
                                // have a non-null serializable value. For example, a bundle with
                                // one unknown key and one known key mapped to null gives an empty
                                // map.
                                HealthInsuranceCardScannerConfigurationParams.values()
                                    .filter { bundle.containsKey(it.key) }
                                    .forEach { param -> bundle.getSerializable(param.key)?.also { value -> it[param.key] = value } }
                            }
                        } else mutableMapOf()
            )

            // This tag must match the lookup in the else branch, or the cast there fails after
            // recreation.
            addFragment(R.id.fragmentContainer, healthInsuranceCardCameraFragment, "HealthInsuranceCardCameraFragmentTAG")
        } else {
            healthInsuranceCardCameraFragment =
                supportFragmentManager.findFragmentByTag("HealthInsuranceCardCameraFragmentTAG") as BaseHealthInsuranceCardCameraFragment
        }
    }

    /**
     * Receives an empty map when the intent has no CUSTOM_CONFIGURATION extra.
     */
    abstract fun createFragment(scannerConfiguration: Map<String, Serializable>): BaseHealthInsuranceCardCameraFragment

    fun onCancelScanning() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun onCancelScanninLicenseInvalid() {
        setResult(RESULT_LICENSE_INVALID)
        finish()
    }

    /**
     * Both delegating methods need onCreate to have set the fragment first, because the lateinit
     * field throws if it is read before that.
     */
    fun requestCameraPermission() {
        healthInsuranceCardCameraFragment.requestCameraPermission()
    }

    fun finishWithResult(healthInsuranceCardRecognitionResult: HealthInsuranceCardRecognitionResult) {
        healthInsuranceCardCameraFragment.finishWithResult(healthInsuranceCardRecognitionResult)
    }

}

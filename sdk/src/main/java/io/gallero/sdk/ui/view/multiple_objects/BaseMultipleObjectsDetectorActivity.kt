/*
 * Hosts a multiple-objects detector screen whose fragment comes from the subclass's
 * createFragment. On first creation it copies only recognised configuration keys from an intent
 * bundle into a map for that fragment. On recreation it finds the existing fragment by tag
 * instead. It ends with a cancelled, license-invalid or OK result, the last carrying the snapped
 * objects.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfigurationParams
import java.io.Serializable

abstract class BaseMultipleObjectsDetectorActivity: BaseActivity() {

    private lateinit var fragment: BaseMultipleObjectsDetectorFragment

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.gallero_sdk_activity_multipleobjects)

        // The fragment is built only on first creation; after recreation the fragment manager has
        // restored it, so it is looked up by the same tag used in addFragment.
        if (savedInstanceState == null) {
            var customConfiguration: Map<String, Serializable> = mutableMapOf()
            if (intent.hasExtra(MULTIPLE_OBJECTS_DETECTOR_CUSTOM_CONFIGURATION)) {
                val extrasBundle = intent.getBundleExtra(MULTIPLE_OBJECTS_DETECTOR_CUSTOM_CONFIGURATION)!!
                val extrasConfiguration = HashMap<String, Serializable>()
                // Keys in the bundle that are not MultipleObjectsDetectorConfigurationParams keys
                // are ignored. A known key whose value is not a Serializable makes the !! throw.
                MultipleObjectsDetectorConfigurationParams.values()
                    .filter { extrasBundle.containsKey(it.key) }
                    .forEach { extrasConfiguration[it.key] = extrasBundle.getSerializable(it.key)!! }
                customConfiguration = extrasConfiguration
            }
            fragment = createFragment(customConfiguration)
            addFragment(R.id.fragmentContainer, fragment,
                "MultipleObjectsDetectorFragmentTAG")
        } else {
            fragment = supportFragmentManager.findFragmentByTag("MultipleObjectsDetectorFragmentTAG") as BaseMultipleObjectsDetectorFragment
        }
    }

    /**
     * Receives an empty map when the intent has no custom configuration bundle.
     */
    abstract fun createFragment(scannerConfiguration: Map<String, Serializable>): BaseMultipleObjectsDetectorFragment

    fun onCancelSnapping() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun onCancelSnappingLicenseInvalid() {
        // Uses the custom result code 502 so callers can tell a license failure from a plain
        // cancel.
        setResult(RESULT_LICENSE_INVALID)
        finish()
    }

    fun requestCameraPermission() {
        // Relies on fragment having been set in create before this is called.
        fragment.requestCameraPermission()
    }

    fun saveAndCloseSnapping(data: BusinessCardsScannerNavigationEvent.SaveAndFinish) {
        val intent = Intent()
        // The list is turned into an array so it can be put into the intent under RESULT_EXTRA.
        val snappedObjects = data.snappedObjects.toTypedArray()
        intent.putExtra(RESULT_EXTRA, snappedObjects)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        const val SNAPPED_OBJECTS_EXTRA = "SNAPPED_OBJECTS_EXTRA"
        const val RESULT_LICENSE_INVALID = 502
        const val MULTIPLE_OBJECTS_DETECTOR_CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        /** The extra that the public activity's contract reads the snapped objects from. */
        private const val RESULT_EXTRA = "rtuResult"
    }
}

/*
 * Hosts the barcode scanning screen. Callers get the launch intent from the companion, which packs
 * each configuration entry into one Bundle extra. On first creation, onCreate reads that bundle
 * back, hands the recognised entries to the fragment and adds the fragment to the container. The
 * public methods then end the screen with a result or a cancellation, or pass permission handling
 * on.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import io.gallero.sdk.R
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.injection.ComponentHolder
import io.gallero.sdk.ui.component.ActivityComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationParams
import java.io.Serializable

/**
 * Barcode scanner activity. Use [newIntent] factory method to create
 * activity intent object.
 *
 * Activity will finish with activity.RESULT_OK in [finishWithResult].
 *
 * Scanned barcode data will be returned in activity result data [SCANNED_BARCODE_EXTRA].
 *
 * To lock barcode scanner screen orientation, declare activity in your manifest.xml like this:
 *
 * <activity
 *       android:name="io.gallero.sdk.ui.view.barcode.BarcodeCameraActivity"
 *       android:screenOrientation="portrait" />
 */
class BarcodeCameraActivity : BaseActivity(), ComponentHolder<ActivityComponent> {

    override fun getComponent(): ActivityComponent {
        return activityComponent
    }

    companion object {
        const val SCANNED_BARCODE_EXTRA = "scannedBarcode"

        private fun buildIntent(context: Context, cameraConfiguration: BarcodeCameraConfiguration): Intent =
            Intent(context, BarcodeCameraActivity::class.java).apply {
                val bundle = Bundle().apply {
                    // Each value is cast to Serializable, so a value that is not Serializable
                    // throws ClassCastException while the intent is built.
                    cameraConfiguration.barcodeCameraConfiguration.forEach { putSerializable(it.key, it.value as Serializable) }
                }
                putExtra(CUSTOM_CONFIGURATION, bundle)
            }

        @JvmStatic
        fun newIntent(
            context: Context,
            configuration: BarcodeCameraConfiguration
        ): Intent =
            buildIntent(context, configuration)

        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val PACKAGE_SCHEME = "package"
    }

    /**
     * After recreation this field is not the fragment on screen, because the fragment is added
     * only when savedInstanceState is null.
     */
    private val barcodeCameraFragment = BarcodeCameraFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_camera)
        // On recreation the fragment manager restores the fragment that was added before, so
        // adding it again here would stack a second one.
        if (savedInstanceState == null) {
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                val configurationBundle = intent.getBundleExtra(CUSTOM_CONFIGURATION)!!
                val configurationParams = BarcodeCameraConfigurationParams
                    .values()
                    .filter { configurationBundle.containsKey(it.key) }
                    .associate { it.key to configurationBundle[it.key]!! }
                barcodeCameraFragment.setConfigurationParams(configurationParams)
            }
            addFragment(R.id.fragmentContainer, barcodeCameraFragment)
        }
    }

    fun openPermissionSettings() {
        // Opens the system app-details page for this package in a new task.
        startActivity(Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts(PACKAGE_SCHEME, packageName, null)
        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    fun onCancelScanning() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun requestCameraPermission() {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BarcodeCameraFragment
            ?: barcodeCameraFragment).requestCameraPermission()
    }

    fun finishWithResult(barcodeScanningResult: BarcodeScanningResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(barcodeScanningResult))
        finish()
    }

    private fun buildResultIntent(barcodeScanningResult: BarcodeScanningResult) =
        Intent().apply {
            putExtra(SCANNED_BARCODE_EXTRA, barcodeScanningResult)
        }
}

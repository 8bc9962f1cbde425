/*
 * Hosts the batch barcode camera fragment. On first creation it builds the fragment from intent
 * extras through the subclass's createFragment and adds it under a fixed tag. After recreation it
 * takes the fragment restored under that same tag. Back presses, result delivery, new-barcode
 * notices and camera permission requests are forwarded to that fragment.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.os.Bundle

import androidx.annotation.RestrictTo

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams

import java.io.Serializable

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity<InternalBatchBarcodeCameraFragment>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_barcode_camera)

        if (savedInstanceState == null) {
            // Copies only keys named in BatchBarcodeScannerConfigurationParams, so other bundle
            // entries are dropped. A listed key mapped to null makes the !! throw, and a missing
            // bundle gives an empty map.
            val configuration = (intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
                HashMap<String, Serializable>().apply {
                    BatchBarcodeScannerConfigurationParams.values()
                            .filter { bundle.containsKey(it.key) }
                            .forEach { this[it.key] = bundle.getSerializable(it.key)!! }
                }
            } ?: LinkedHashMap())

            val customMapper = if (intent.hasExtra("FORMATTED_DATA_MAPPER")) {
                // If the extra holds anything other than a Class, this cast throws
                // ClassCastException.
                @Suppress("UNCHECKED_CAST")
                intent.getSerializableExtra("FORMATTED_DATA_MAPPER") as Class<out FormattedBarcodeDataMapper>
            } else {
                null
            }

            barcodeCameraFragment = createFragment(configuration, customMapper)

            // This tag must match the one looked up in the restore branch below.
            addFragment(R.id.fragmentContainer, barcodeCameraFragment, "BarcodeCameraFragmentTAG")
        } else {
            // Reuse the fragment restored by the fragment manager.
            barcodeCameraFragment = supportFragmentManager.findFragmentByTag("BarcodeCameraFragmentTAG") as InternalBatchBarcodeCameraFragment
        }
    }

    override fun onBackPressed() {
        // The fragment handles the press first, and the activity runs the default back behaviour
        // only when the fragment returns false.
        if (!barcodeCameraFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    abstract fun createFragment(
            configuration: Map<String, Serializable>,
            customMapper: Class<out FormattedBarcodeDataMapper>? = null
    ): InternalBatchBarcodeCameraFragment

    fun finishWithResult(barcodes: List<BarcodeItem>) {
        (barcodeCameraFragment as InternalBatchBarcodeCameraFragment).finishWithResult(barcodes)
    }

    fun newBarcodeProcessed() {
        barcodeCameraFragment.newBarcodeProcessed()
    }

    override fun requestCameraPermission() {
        barcodeCameraFragment.requestCameraPermission()
    }
}

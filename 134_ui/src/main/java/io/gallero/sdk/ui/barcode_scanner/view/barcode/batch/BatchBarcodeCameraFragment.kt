/*
 * Creates a batch barcode camera screen from a configuration map and an optional formatted-data
 * mapper class, passing both through fragment arguments. newInstance writes the arguments.
 * onCreate reads the mapper back, builds the dependency graph with a new scanning session and the
 * fragment as navigator, and injects itself. onCreateView lets the parent inflate the layout, then
 * gives its camera view a detector from a fresh SDK instance. Because the instance is retained,
 * the graph and session built in onCreate outlive configuration changes while the view is rebuilt.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode.batch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.BatchBarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeCameraFragment
import java.io.Serializable

class BatchBarcodeCameraFragment : InternalBatchBarcodeCameraFragment() {

    /**
     * A retained fragment does not rerun onCreate on rotation, so the injected component and its
     * scanning session are built once per fragment instance.
     */
    init {
        retainInstance = true
    }

    private lateinit var barcodeCameraComponent: BatchBarcodeCameraComponent

    companion object {
        fun newInstance(scannerConfiguration: Map<String, Serializable>, formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null): BatchBarcodeCameraFragment {
            val fragment = BatchBarcodeCameraFragment()
            val args = Bundle()
            val bundleScannerConfiguration = Bundle()
            // Each entry is copied into a nested bundle stored under CUSTOM_CONFIGURATION, so an
            // empty map still leaves an empty bundle there.
            for (entry in scannerConfiguration) {
                bundleScannerConfiguration.putSerializable(entry.key, entry.value)
            }
            args.putBundle("CUSTOM_CONFIGURATION", bundleScannerConfiguration)
            formattedDataMapper?.let {
                args.putSerializable("FORMATTED_DATA_MAPPER", formattedDataMapper)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when no mapper class was passed or the stored value is not a Class, and the
        // module then receives a null mapper.
        val formattedDataMapperArg = arguments?.get("FORMATTED_DATA_MAPPER") as? Class<FormattedBarcodeDataMapper>

        barcodeCameraComponent = DaggerBatchBarcodeCameraComponent.builder()
            .barcodeScannerSDKUIComponent(getSDKUIComponent(BarcodeScannerSDKUIComponent::class.java))
            .batchBarcodeModule(BatchBarcodeModule(formattedDataMapper = formattedDataMapperArg, barcodeScanningSession = BarcodeScanningSession()))
            .navigatorModule(NavigatorModule(this as Navigable))
            .build()

        barcodeCameraComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val sdk = GalleroBarcodeScannerSDK(context!!.applicationContext)
        val barcodeDetector: GalleroBarcodeDetector = sdk.barcodeDetector()
        // Nothing is set if the view is null or the inflated layout has no barcodeCameraView.
        view?.findViewById<BarcodeCameraView?>(R.id.barcodeCameraView)?.setBarcodeDetector(barcodeDetector)
        return view
    }

}

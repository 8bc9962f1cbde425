/*
 * Creates the batch barcode scanning fragment and its per-instance DI graph, which receives an
 * optional formatted-data mapper class read back from the arguments. newInstance stores the
 * scanner configuration as a nested bundle and the mapper class as a separate serializable entry.
 * onCreate rebuilds the component, injects, and then calls the superclass.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.os.Bundle

import androidx.annotation.RestrictTo

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.di.components.BatchBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession

import java.io.Serializable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class BatchBarcodeCameraFragment : InternalBatchBarcodeCameraFragment() {

    private lateinit var barcodeCameraComponent: BatchBarcodeCameraComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // DI
        val formattedDataMapper = arguments?.get("FORMATTED_DATA_MAPPER") as? Class<FormattedBarcodeDataMapper>
        // The safe cast gives null when newInstance received no mapper, and BatchBarcodeModule is
        // then built with null.
        barcodeCameraComponent = DaggerBatchBarcodeCameraComponent.builder()
                .sDKUIComponent(this.getSDKUIComponent(SDKUIComponent::class.java))
                .batchBarcodeModule(BatchBarcodeModule(formattedDataMapper))
                .barcodeModule(BarcodeModule(barcodeScanningSession = BarcodeScanningSession()))
                .build()
        // Each onCreate creates a new BarcodeScanningSession, and injecting before super.onCreate
        // means injected members already exist when it runs.
        barcodeCameraComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newInstance(
            scannerConfiguration: Map<String, Serializable>,
            formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null
        ): BatchBarcodeCameraFragment {
            return BatchBarcodeCameraFragment().apply {
                arguments = Bundle().apply {
                    val configBundle = Bundle()
                    scannerConfiguration.forEach { (key, value) -> configBundle.putSerializable(key, value) }
                    // This is the same literal key that BarcodeCameraFragment uses for its
                    // configuration bundle, and this class's own onCreate does not read it.
                    putBundle("CUSTOM_CONFIGURATION", configBundle)
                    formattedDataMapper?.let {
                        putSerializable(
                                "FORMATTED_DATA_MAPPER",
                                formattedDataMapper
                        )
                    }
                }
            }
        }
    }
}

package io.gallero.sdk.sdk_native_wrapper

import android.app.Activity
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuBarcodeScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuBarcodesBatchScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuCheckRecognizer
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuCroppingScreen
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuDocumentScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuEhicScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuFinderDocumentScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuGenericDocumentRecognizer
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuLicensePlateScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuMedicalCertificateScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuMrzScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuTextDataScanner
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuVinScanner
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk_wrapper.barcode.SBWrapperOperations
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBarcodeScannerV2
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import org.json.JSONObject

/**
 * Each scanner wrapper is built on first access and then reused for the life of this instance. The
 * default lazy mode is synchronized, so one instance is created even under concurrent first
 * access.
 */
class SBNWReadyToUseUi {
    val barcodeScanner by lazy { SBNWRtuBarcodeScanner() }
    /**
     * Holds the shared companion object rather than a new instance.
     */
    val barcodeScannerV2 by lazy { SBWrapperRtuBarcodeScannerV2.Companion }
    val barcodesBatchScanner by lazy { SBNWRtuBarcodesBatchScanner() }
    val croppingScreen by lazy { SBNWRtuCroppingScreen() }
    val documentScanner by lazy { SBNWRtuDocumentScanner() }
    val ehicScanner by lazy { SBNWRtuEhicScanner() }
    val genericDocumentRecognizer by lazy { SBNWRtuGenericDocumentRecognizer() }
    val licensePlateScanner by lazy { SBNWRtuLicensePlateScanner() }
    val medicalCertificateScanner by lazy { SBNWRtuMedicalCertificateScanner() }
    val mrzScanner by lazy { SBNWRtuMrzScanner() }
    val textDataScanner by lazy { SBNWRtuTextDataScanner() }
    val checkRecognizer by lazy { SBNWRtuCheckRecognizer() }
    val finderDocumentScanner by lazy { SBNWRtuFinderDocumentScanner() }
    val vinScanner by lazy { SBNWRtuVinScanner() }

    companion object {
        /**
         * Exposed as a static method so Java callers can launch it without an instance.
         */
        @JvmStatic
        fun startBarcodeScannerV2(
            activity: Activity,
            configuration: Map<String, Any>,
            jsonResultDelegate: SBWrapperResultDelegate?,
            wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
        ) {
            // The license info is read from the SDK at every launch, not cached, and the
            // configuration map is turned into a JSONObject before it is handed to the shared
            // wrapper operation.
            SBWrapperOperations.startBarcodeScannerV2(
                activity,
                SBNWOperations.internalSdk.getLicenseInfo(),
                JSONObject(configuration),
                jsonResultDelegate,
                BarcodeScannerActivity.ResultContract(),
                wrapperMapBarcodeItemCallback,
            )
        }
    }
}

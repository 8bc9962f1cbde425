/*
 * Bridges JSON-based wrapper calls to the scanning SDK. Each operation runs inside
 * SBWrapperSDKChecks.sdkFunction, decodes its JSON arguments with SBWrapper.gson and answers
 * through an SBWrapperResultDelegate. Barcode detection on an image and PDF image extraction run
 * on SBWrapper.threadPool and report either a JSON result or an SBWrapperUnexpectedError. The
 * three scanner-start methods launch a screen and keep their wrapper in a field. The host must
 * later pass the activity result to onActivityResult, which routes it to the matching scanner and
 * clears that field. While a V2 scanner is pending, onBarcodeItemMapper answers its per-barcode
 * mapping requests.
 */
package io.gallero.sdk_wrapper.barcode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.net.toFile
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.common.toMap
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResult
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.configurations.SBWrapperBarcodesOnImageArguments
import io.gallero.sdk_wrapper.barcode.configurations.SBWrapperImagesFromPdfArguments
import io.gallero.sdk_wrapper.barcode.extensions.modifyFromWrapperBarcodeScannerConfig
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBarcodeScanner
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBarcodeScannerV2
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBatchBarcodeScanner
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toFileInDirectory
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.results.SBWrapperLicenseInfoResult
import io.gallero.sdk_wrapper.utils.SBWrapperSDKChecks
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object SBWrapperOperations {
    /**
     * Each pending-scanner field holds at most one scanner, and starting another of the same kind
     * overwrites it. A field is cleared only when onActivityResult matches its requestCode.
     */
    internal var barcodeScanner: SBWrapperRtuBarcodeScanner? = null
    internal var batchBarcodeScanner: SBWrapperRtuBatchBarcodeScanner? = null
    /**
     * Besides onActivityResult, onBarcodeItemMapper also reads this field to find pending mapping
     * requests.
     */
    private var barcodeScannerV2: SBWrapperRtuBarcodeScannerV2? = null

    /**
     * Passes requiresValidLicense = false, unlike every other operation here, which keeps the
     * default.
     */
    internal fun getLicenseInfo(
        licenseInfo: LicenseInfo,
        resultDelegate: SBWrapperResultDelegate?
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate, requiresValidLicense = false) {
        // Converts the native license info to the wrapper result type, serializes it with gson,
        // then re-parses it so the delegate receives a JSONObject.
        val sdkLicenseInfoAsJson = SBWrapperLicenseInfoResult
            .fromNativeLicenseInfo(licenseInfo)
            .let { SBWrapper.gson.toJson(it) }

        SBWrapperResultDelegate.sendSuccessOnMainThread(
            resultDelegate,
            JSONObject(sdkLicenseInfoAsJson)
        )
    }

    internal fun detectBarcodesOnImage(
        licenseInfo: LicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        barcodeDetector: BarcodeScanner
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        // The whole scan runs on the pool, so this method returns before any result reaches the
        // delegate.
        SBWrapper.threadPool.execute {
            try {
                // Any failure in this JSON-to-arguments round trip falls into the catch below and
                // is reported as an unexpected error.
                val barcodeScannerConfiguration = SBWrapper.gson.fromJson(
                    configurationAsJSON.toString(),
                    SBWrapperBarcodesOnImageArguments::class.java
                )

                // Mutates the shared detector passed in by the caller, so its settings from this
                // call stay in place for the next call.
                barcodeDetector.modifyFromWrapperBarcodeScannerConfig(
                    barcodeScannerConfiguration
                )
                // A failed scan throws here and is reported as an unexpected error below.
                val resultAsJson = ImageRef.fromBitmap(barcodeScannerConfiguration.imageUriAsBitmap).use { image ->
                    barcodeDetector.run(image).getOrThrow().use { it.toJson() }
                }
                SBWrapperResultDelegate.sendSuccessOnMainThread(resultDelegate, resultAsJson)

            } catch (exception: Exception) {
                // All failures, including bitmap loading, are logged and then reported with only
                // the exception message.
                LoggerProvider.getLogger().e(SBWrapper.loggerTag, exception.message)
                SBWrapperResultDelegate.sendFailureOnMainThread(
                    resultDelegate,
                    SBWrapperExceptions.SBWrapperUnexpectedError(exception.message)
                )
            }
        }
    }

    internal fun extractImagesFromPDF(
        licenseInfo: LicenseInfo,
        argsAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        pdfImagesExtractor: PdfImagesExtractor
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        SBWrapper.threadPool.execute {
            try {
                val args = SBWrapper.gson.fromJson(
                    argsAsJSON.toString(),
                    SBWrapperImagesFromPdfArguments::class.java
                )
                // Non-file URIs are copied into the base directory and removed once done
                var fileToDelete= false
                // A null pdfUri is rejected with a URI parsing error, which the outer catch
                // reports as an unexpected error. A file URI is used in place. Any other scheme is
                // copied with the content resolver, and the copy is marked for deletion.
                val noWrapped = args.pdfUri?.let {
                    if(it.scheme == "file") it.toFile() else {
                        fileToDelete = true
                        // Both the base directory and the application must already be set, or the
                        // !! throws and the outer catch reports it.
                        it.toFileInDirectory(SBStorageUtils.baseWrapperDirectory!!, SBWrapper.application!!.contentResolver)
                    }
                } ?: throw SBWrapperExceptions.SBWrapperUriParsingError()
                // The inner try exists so the finally can remove a copied PDF whether extraction
                // succeeds or fails.
                try {
                    // The output folder is named after the PDF without its extension. For example,
                    // report.pdf extracts into imagesFromPdfDirectory/report. Two PDFs with the
                    // same base name therefore share one folder.
                    val imagesOutputUrl = File(
                        SBStorageUtils.imagesFromPdfDirectory,
                        noWrapped.nameWithoutExtension
                    ).apply {
                        mkdirs()
                    }

                    // Pages are extracted using the name prefix "image" and the caller's format,
                    // quality and scaling. getOrThrow turns a failed result into an exception for
                    // the catch below.
                    val images = pdfImagesExtractor
                        .extract(
                            noWrapped,
                            imagesOutputUrl,
                            "image",
                            args.compressFormat,
                            args.quality,
                            args.scaling
                        ).getOrThrow()

                    // The extracted list is serialized as a JSON array, so the delegate receives a
                    // JSONArray, not a JSONObject.
                    val result = SBWrapper.gson.toJson(images.toTypedArray())
                    SBWrapperResultDelegate.sendSuccessOnMainThread(
                        resultDelegate,
                        JSONArray(result)
                    )
                } catch (exception: Exception) {
                    LoggerProvider.getLogger().e(SBWrapper.loggerTag, exception.message)
                    SBWrapperResultDelegate.sendFailureOnMainThread(
                        resultDelegate,
                        SBWrapperExceptions.SBWrapperUnexpectedError(exception.message)
                    )
                }finally {
                    // Only the temporary copy is deleted, never a caller's own file. Errors while
                    // deleting are ignored, so they cannot replace the result already sent.
                    if(fileToDelete){
                        try {
                            noWrapped.delete()
                        }catch (e: Exception){}
                    }
                }

            } catch (exception: Exception) {
                // This outer catch handles failures before extraction starts, such as argument
                // parsing, a missing URI or a failed copy.
                LoggerProvider.getLogger().e(SBWrapper.loggerTag, exception.message)
                SBWrapperResultDelegate.sendFailureOnMainThread(
                    resultDelegate,
                    SBWrapperExceptions.SBWrapperUnexpectedError(exception.message)
                )
            }
        }
    }

    internal fun startBarcodeScanner(
        activity: Activity,
        licenseInfo: LicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        @SuppressLint("RestrictedApi")
        resultContract: ActivityResultContract<BarcodeScannerConfiguration, InternalBarcodeScannerActivity.InternalResult>
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        // The activity is launched first. The wrapper is then stored, so onActivityResult can
        // match its requestCode.
        val barcodeScanner = SBWrapperRtuBarcodeScanner(
            configurationAsJSON,
            resultContract,
            resultDelegate
        ).apply { createIntentAndStartActivity(activity) }
        SBWrapperOperations.barcodeScanner = barcodeScanner
    }

    internal fun startBatchBarcodeScanner(
        activity: Activity,
        licenseInfo: LicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        @SuppressLint("RestrictedApi")
        resultContract: ActivityResultContract<BatchBarcodeScannerConfiguration, InternalBatchBarcodeScannerActivity.InternalResult>
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        val batchBarcodeScanner = SBWrapperRtuBatchBarcodeScanner(
            configurationAsJSON,
            resultContract,
            resultDelegate
        ).apply { createIntentAndStartActivity(activity) }
        SBWrapperOperations.batchBarcodeScanner = batchBarcodeScanner
    }

    /**
     * Unlike the other start methods, this one is public. The optional callback is handed to the
     * V2 wrapper unchanged.
     */
    fun startBarcodeScannerV2(
        activity: Activity,
        licenseInfo: LicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBWrapperResultDelegate?,
        resultContract: BarcodeScannerActivity.ResultContract,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
    ) = SBWrapperSDKChecks.sdkFunction(licenseInfo, resultDelegate) {
        val scannerV2 = SBWrapperRtuBarcodeScannerV2(
            configurationAsJSON,
            resultContract,
            resultDelegate,
            wrapperMapBarcodeItemCallback
        )
        scannerV2.createIntentAndStartActivity(activity)
        barcodeScannerV2 = scannerV2
    }

    @JvmStatic
    fun onBarcodeItemMapper(
        barcodeItemAsJson: JSONObject,
        barcodeMappedDataAsJSON: JSONObject? = null
    ) {
        // Does nothing if no V2 scanner is pending. The same applies if no mapping request is
        // stored under this barcode's uuid.
        barcodeScannerV2?.let {
            val barcodeItem = BarcodeItem(barcodeItemAsJson)
            // The mapping result is looked up by the uuid derived from the rebuilt BarcodeItem, so
            // the incoming JSON must produce the same uuid as the item that was sent out.
            val mappingResult: BarcodeMappingResult = it.barcodeMappingResults[barcodeItem.uuid()] ?: return@let

            // A missing or unconvertible mapped-data object becomes null. That null is answered
            // with onError, so the scanner always gets a reply to a request it has stored.
            val barcodeMappedData =
                if (barcodeMappedDataAsJSON != null) {
                    try {
                        BarcodeMappedData(barcodeMappedDataAsJSON.toMap())
                    } catch (exception: Exception) {
                        LoggerProvider.getLogger().e(SBWrapper.loggerTag, exception.message)
                        null
                    }
                } else null

            if (barcodeMappedData == null) mappingResult.onError()
            else mappingResult.onResult(barcodeMappedData)
        }
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Branches are checked in order, so if two pending scanners shared a requestCode, the
        // standard scanner would win. A null field compares unequal to any code, and its branch is
        // skipped.
        return when {
            // After handling, the field is cleared, so a repeated result with the same code
            // returns false.
            barcodeScanner?.requestCode == requestCode -> {
                barcodeScanner?.handleResult(resultCode, data)
                barcodeScanner = null
                true
            }

            batchBarcodeScanner?.requestCode == requestCode -> {
                batchBarcodeScanner?.handleResult(resultCode, data)
                batchBarcodeScanner = null
                true
            }

            // Returning false when nothing matches lets the host pass the result on to its own
            // handling.
            barcodeScannerV2?.requestCode == requestCode -> {
                barcodeScannerV2?.handleResult(resultCode, data)
                barcodeScannerV2 = null
                true
            }

            else -> false
        }
    }

}

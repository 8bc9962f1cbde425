/*
 * Launches a set of full-screen scanner and recognizer activities from JSON configuration and
 * routes each activity's result back to the caller's SBResultDelegate. Every start method gets
 * license info from SBDWrapper, hands a block to SBWrapper.runFunction, and stores the helper
 * object it builds in a per-kind nullable field. onActivityResult then matches an incoming
 * requestCode against those stored helpers, lets the match handle the result and clears its field.
 * The close methods force the activity shut and clear the same field. Barcode screens keep no
 * state here; they forward to SBRtuUi, which also receives any result this object does not match.
 */
package io.gallero.sdk_wrapper.document.rtuui

import android.app.Activity
import android.content.Intent

import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.rtuui.check_recognizer.SBDRtuUiCheckRecognizer
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiCroppingScreen
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiLegacyCroppingScreen
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyFinderDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.ehic_scanner.SBDRtuUiEhicScanner
import io.gallero.sdk_wrapper.document.rtuui.generic_doc_recognizer.SBDRtuUiGenericDocRecognizer
import io.gallero.sdk_wrapper.document.rtuui.license_plate_scanner.SBDRtuUiLicensePlateScanner
import io.gallero.sdk_wrapper.document.rtuui.mc_recognizer.SBDRtuUiMcRecognizer
import io.gallero.sdk_wrapper.document.rtuui.mrz_scanner.SBDRtuUiMrzScanner
import io.gallero.sdk_wrapper.document.rtuui.text_data_scanner.SBDRtuUiTextDataScanner
import io.gallero.sdk_wrapper.document.rtuui.vin_scanner.SBDRtuUiVinScanner
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Being an object, it has a single instance whose fields are plain vars with no locking, so every
 * start, close and result call reads and writes the same shared slots.
 */
object SBDRtuUi {
    /**
     * Each field holds at most one pending helper for its screen kind, and null means none is
     * pending. A start call sets the field. A matching result or the kind's close call clears it.
     * Starting the same kind twice before a result arrives replaces the earlier helper, so only
     * the newer helper's requestCode can be matched afterwards.
     */
    private var documentScanner: SBDRtuUiDocumentScanner? = null
    private var legacyDocumentScanner: SBDRtuUiLegacyDocumentScanner? = null
    private var legacyFinderDocumentScanner: SBDRtuUiLegacyFinderDocumentScanner? = null
    private var croppingScreen: SBDRtuUiCroppingScreen? = null
    private var legacyCroppingScreen: SBDRtuUiLegacyCroppingScreen? = null
    private var mrzScanner: SBDRtuUiMrzScanner? = null
    private var ehicScanner: SBDRtuUiEhicScanner? = null
    private var textDataScanner: SBDRtuUiTextDataScanner? = null
    private var licensePlateScanner: SBDRtuUiLicensePlateScanner? = null
    private var mcRecognizer: SBDRtuUiMcRecognizer? = null
    private var genericDocRecognizer: SBDRtuUiGenericDocRecognizer? = null
    private var checkRecognizer: SBDRtuUiCheckRecognizer? = null
    private var vinScanner: SBDRtuUiVinScanner? = null

    @JvmStatic
    fun startDocumentScanner(
            activity: Activity,
            configurationAsJSON: JSONObject,
            resultDelegate: SBResultDelegate
    ) {
        // When getLicenseInfoOrReject yields null, the method returns at once and nothing else
        // happens here. Any report to resultDelegate in that case has to come from the helper,
        // since this line sends none.
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The launch is passed as a block to SBWrapper.runFunction together with the license info
        // and delegate, so whether and when the field gets assigned is decided there rather than
        // in this method.
        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            // Among the screens stored in this object, only this one gets a result contract, and
            // that contract is built from the launching activity. The legacy variants get just the
            // configuration and the delegate.
            documentScanner = SBDRtuUiDocumentScanner(
                configurationAsJSON, resultDelegate,
                DocumentScannerActivity.ResultContract(activity)
            ).apply {
                // Because apply returns the receiver only after this call finishes, the field is
                // assigned after the activity has been started. If createIntentAndStartActivity
                // throws, the field keeps its previous value.
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun startLegacyDocumentScanner(
            activity: Activity,
            configurationAsJSON: JSONObject,
            resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            legacyDocumentScanner = SBDRtuUiLegacyDocumentScanner(
                configurationAsJSON, resultDelegate
            ).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    /**
     * Each close method follows the same sequence: license check, forced close of the activity,
     * clearing of the stored helper, then a success report on the delegate.
     */
    @JvmStatic
    fun closeLegacyDocumentScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            // The fully qualified name is needed because the imported DocumentScannerActivity is
            // the ui_v2 class used by startDocumentScanner, while closing the legacy scanner
            // targets the class in the camera package.
            io.gallero.sdk.ui.view.camera.DocumentScannerActivity.forceClose(activity, false)
            // The helper is dropped without handleActivityResult being called. Any result that
            // still arrives for its requestCode no longer matches here and falls through to
            // SBRtuUi.onActivityResult.
            legacyDocumentScanner = null
            // Success is reported only after the activity has been closed and the field cleared,
            // so a caller reacting to it can start a new scanner of this kind straight away.
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startLegacyFinderDocumentScanner(
            activity: Activity,
            configurationAsJSON: JSONObject,
            resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            legacyFinderDocumentScanner = SBDRtuUiLegacyFinderDocumentScanner(
                configurationAsJSON, resultDelegate
            ).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeLegacyFinderDocumentScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            // The same forceClose form as the legacy document scanner, with the activity and false
            // passed through unchanged.
            FinderDocumentScannerActivity.forceClose(activity, false);
            legacyFinderDocumentScanner = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startCroppingScreen(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            // The cropping screen is built from the configuration alone. The legacy variant below
            // also needs a page object.
            croppingScreen = SBDRtuUiCroppingScreen(configurationAsJSON, resultDelegate)
                .apply {
                    createIntentAndStartActivity(activity)
                }
        }
    }

    @JvmStatic
    fun startLegacyCroppingScreen(
        activity: Activity,
        legacyPageAsJSON: JSONObject,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            // The page JSON goes first, then the configuration, matching the parameter order of
            // startLegacyCroppingScreen.
            legacyCroppingScreen = SBDRtuUiLegacyCroppingScreen(
                legacyPageAsJSON, configurationAsJSON, resultDelegate
            ).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeLegacyCroppingScreen(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            // This forceClose takes only the activity, unlike the document scanner variants that
            // also pass a boolean.
            CroppingActivity.forceClose(activity)
            legacyCroppingScreen = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startMrzScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            mrzScanner = SBDRtuUiMrzScanner(configurationAsJSON, resultDelegate).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeMrzScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            MRZScannerActivity.forceClose(activity)
            mrzScanner = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    /**
     * This object only performs the license lookup for the legacy barcode scanner. The helper is
     * created and stored by SBRtuUi, so no field here tracks it.
     */
    @JvmStatic
    fun startLegacyBarcodeScanner(
        activity: Activity, configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // A fresh legacy ResultContract is passed in, which tells SBRtuUi to use the imported
        // legacy BarcodeScannerActivity rather than the ui_v2 one.
        SBRtuUi.startLegacyBarcodeScanner(
            activity, sbLicenseInfo, configurationAsJSON, resultDelegate,
            BarcodeScannerActivity.ResultContract()
        )
    }

    @JvmStatic
    fun closeLegacyBarcodeScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            BarcodeScannerActivity.forceClose(activity)
            // This writes directly to SBRtuUi's own field, so that property has to stay writable
            // from outside SBRtuUi for this close to compile.
            SBRtuUi.legacyBarcodeScanner = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startLegacyBatchBarcodeScanner(
        activity: Activity, configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // Handled the same way as the single legacy barcode scanner, but with the batch activity's
        // result contract.
        SBRtuUi.startLegacyBatchBarcodeScanner(
            activity, sbLicenseInfo, configurationAsJSON,
            resultDelegate, BatchBarcodeScannerActivity.ResultContract()
        )
    }

    @JvmStatic
    fun closeLegacyBatchBarcodeScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            BatchBarcodeScannerActivity.forceClose(activity)
            // As in the single-barcode close, SBRtuUi's field is cleared here, so a late result
            // for that request is no longer claimed by SBRtuUi's helper.
            SBRtuUi.legacyBatchBarcodeScanner = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    /**
     * wrapperMapBarcodeItemCallback defaults to null and is passed to SBRtuUi untouched. It takes
     * a nullable JSONObject and returns nothing.
     */
    @JvmStatic
    fun startBarcodeScanner(
        activity: Activity, configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        wrapperMapBarcodeItemCallback: ((JSONObject?) -> Unit)? = null
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The ui_v2 ResultContract is written fully qualified because the simple name
        // BarcodeScannerActivity already refers to the imported legacy class.
        SBRtuUi.startBarcodeScanner(
            activity, sbLicenseInfo, configurationAsJSON, resultDelegate,
            io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity.ResultContract(), wrapperMapBarcodeItemCallback
        )
    }

    /**
     * Unlike every other public method here, this one does no license lookup and does not go
     * through runFunction. It just forwards the item id and the optional mapped data to SBRtuUi.
     */
    @JvmStatic
    fun onBarcodeItemMapper(barcodeItemUUID: String, barcodeMappedDataAsJSON: JSONObject? = null) {
        SBRtuUi.onBarcodeItemMapper(barcodeItemUUID, barcodeMappedDataAsJSON)
    }

    @JvmStatic
    fun startEhicScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The launch of this and the remaining recognizers follows the same
        // license-then-runFunction pattern as the document scanners.
        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            ehicScanner = SBDRtuUiEhicScanner(configurationAsJSON, resultDelegate).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeEhicScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            HealthInsuranceCardScannerActivity.forceClose(activity)
            ehicScanner = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startTextDataScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            // Built from configuration and delegate only; it is stored so onActivityResult can
            // route its result back.
            textDataScanner = SBDRtuUiTextDataScanner(configurationAsJSON, resultDelegate).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeTextDataScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            TextDataScannerActivity.forceClose(activity)
            textDataScanner = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startLicensePlateScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            licensePlateScanner = SBDRtuUiLicensePlateScanner(
                configurationAsJSON, resultDelegate
            ).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeLicensePlateScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            LicensePlateScannerActivity.forceClose(activity)
            licensePlateScanner = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startMedicalCertRecognizer(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            // The medical certificate helper is kept in mcRecognizer, which is the field that
            // closeMedicalCertRecognizer and onActivityResult clear.
            mcRecognizer = SBDRtuUiMcRecognizer(configurationAsJSON, resultDelegate).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeMedicalCertRecognizer(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            MedicalCertificateRecognizerActivity.forceClose(activity)
            mcRecognizer = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startGenericDocRecognizer(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            genericDocRecognizer = SBDRtuUiGenericDocRecognizer(
                configurationAsJSON,
                resultDelegate
            ).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeGenericDocRecognizer(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            GenericDocumentRecognizerActivity.forceClose(activity)
            genericDocRecognizer = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startCheckRecognizer(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            checkRecognizer = SBDRtuUiCheckRecognizer(configurationAsJSON, resultDelegate).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeCheckRecognizer(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            CheckRecognizerActivity.forceClose(activity)
            checkRecognizer = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    @JvmStatic
    fun startVinScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            vinScanner = SBDRtuUiVinScanner(configurationAsJSON, resultDelegate).apply {
                createIntentAndStartActivity(activity)
            }
        }
    }

    @JvmStatic
    fun closeVinScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val sbLicenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(sbLicenseInfo, resultDelegate) {
            VinScannerActivity.forceClose(activity)
            vinScanner = null
            resultDelegate.sendSuccessOnMainThread()
        }
    }

    /**
     * Returns true when one of this object's stored helpers claimed the result. Otherwise it
     * returns whatever SBRtuUi.onActivityResult returns. Example: with documentScanner null and
     * mrzScanner holding requestCode 7, a result with code 7 skips the first five branches,
     * because a null field never equals 7. It then reaches the MRZ branch, which handles the
     * result, clears mrzScanner and returns true. A second result with code 7 finds mrzScanner
     * null and goes on to SBRtuUi.
     */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Branches are tested top to bottom and the first match wins. If two stored helpers ever
        // shared a requestCode, only the one listed earlier would get the result, and the other
        // would stay stored.
        when {
            (documentScanner?.requestCode == requestCode) -> {
                // The safe call only guards the type. The branch is reached only when the field is
                // non-null, since its requestCode matched.
                documentScanner?.handleActivityResult(resultCode, data)
                // Clearing after handling means a repeated result with the same code is not
                // handled twice here, and the slot is free for the next start of this kind.
                documentScanner = null
                return true
            }
            (legacyDocumentScanner?.requestCode == requestCode) -> {
                legacyDocumentScanner?.handleActivityResult(resultCode, data)
                legacyDocumentScanner = null
                return true
            }
            (legacyFinderDocumentScanner?.requestCode == requestCode) -> {
                legacyFinderDocumentScanner?.handleActivityResult(resultCode, data)
                legacyFinderDocumentScanner = null
                return true
            }
            (croppingScreen?.requestCode == requestCode) -> {
                croppingScreen?.handleActivityResult(resultCode, data)
                croppingScreen = null
                return true
            }
            (legacyCroppingScreen?.requestCode == requestCode) -> {
                legacyCroppingScreen?.handleActivityResult(resultCode, data)
                legacyCroppingScreen = null
                return true
            }
            (mrzScanner?.requestCode == requestCode) -> {
                mrzScanner?.handleActivityResult(resultCode, data)
                mrzScanner = null
                return true
            }
            (ehicScanner?.requestCode == requestCode) -> {
                ehicScanner?.handleActivityResult(resultCode, data)
                ehicScanner = null
                return true
            }
            (textDataScanner?.requestCode == requestCode) -> {
                textDataScanner?.handleActivityResult(resultCode, data)
                textDataScanner = null
                return true
            }
            (licensePlateScanner?.requestCode == requestCode) -> {
                licensePlateScanner?.handleActivityResult(resultCode, data)
                licensePlateScanner = null
                return true
            }
            (mcRecognizer?.requestCode == requestCode) -> {
                mcRecognizer?.handleActivityResult(resultCode, data)
                mcRecognizer = null
                return true
            }
            (genericDocRecognizer?.requestCode == requestCode) -> {
                genericDocRecognizer?.handleActivityResult(resultCode, data)
                genericDocRecognizer = null
                return true
            }
            (checkRecognizer?.requestCode == requestCode) -> {
                checkRecognizer?.handleActivityResult(resultCode, data)
                checkRecognizer = null
                return true
            }
            (vinScanner?.requestCode == requestCode) -> {
                vinScanner?.handleActivityResult(resultCode, data)
                vinScanner = null
                return true
            }

            else -> return SBRtuUi.onActivityResult(requestCode, resultCode, data)
        }
    }
}

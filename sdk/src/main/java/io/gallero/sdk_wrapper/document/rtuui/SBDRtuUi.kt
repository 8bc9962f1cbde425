/*
 * Starts and force-closes the ready-to-use scanner and editing screens of the document SDK
 * wrapper, and routes their activity results back to the caller's delegate. Each public start or
 * close entry point first asks SBDWrapper for license info and returns at once when that yields
 * null. Otherwise it hands the license info, the delegate and a lambda to SBWrapper.runFunction. A
 * start lambda builds a per-screen handler from the JSON configuration and delegate, lets it start
 * its activity, and keeps it in one of this singleton's nullable fields. The host must later pass
 * onActivityResult here so the matching handler can deliver the result. Barcode calls skip
 * runFunction and go straight to the barcode RTU UI.
 */
package io.gallero.sdk_wrapper.document.rtuui

import android.app.Activity
import android.content.Intent

import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.check.CheckScannerActivity
import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.DocumentCleanupActivity
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.vin.VinScannerActivity
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.rtuui.check_recognizer.SBDRtuUiCheckScanner
import io.gallero.sdk_wrapper.document.rtuui.credit_card_scanner.SBDRtuUiCreditCardScanner
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiCroppingScreen
import io.gallero.sdk_wrapper.document.rtuui.document_cleanup.SBDRtuUiDocumentCleanupScreen
import io.gallero.sdk_wrapper.document.rtuui.document_data_extractor.SBDRtuUiDDE
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.mrz_scanner.SBDRtuUiMrzScanner
import io.gallero.sdk_wrapper.document.rtuui.text_pattern_scanner.SBDRtuUiTextPatternScanner
import io.gallero.sdk_wrapper.document.rtuui.vin_scanner.SBDRtuUiVinScanner
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Process-wide singleton holding one pending handler per screen type, so all callers share these
 * fields. Starting a second screen of the same type before the first result arrives overwrites the
 * stored handler with the newer one.
 */
object SBDRtuUi {

    /**
     * Handler of the most recently launched document scanner, kept until onActivityResult sees its
     * request code; null means no document scanner result is awaited.
     */
    private var documentScanner: SBDRtuUiDocumentScanner? = null
    /**
     * The fields below follow the same rule as documentScanner. Each is set only after its
     * activity has been started and is cleared only by onActivityResult.
     */
    private var croppingScreen: SBDRtuUiCroppingScreen? = null
    private var mrzScanner: SBDRtuUiMrzScanner? = null
    private var textPatternScanner: SBDRtuUiTextPatternScanner? = null
    private var documentDataExtractor: SBDRtuUiDDE? = null
    private var creditCardScanner: SBDRtuUiCreditCardScanner? = null
    private var checkScanner: SBDRtuUiCheckScanner? = null
    private var vinScanner: SBDRtuUiVinScanner? = null
    private var documentCleanupScreen: SBDRtuUiDocumentCleanupScreen? = null

    @JvmStatic
    fun startDocumentScanner(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        // When the license lookup yields null, the method returns before runFunction, so no
        // activity starts and the documentScanner field keeps whatever it held.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The launch happens only inside this lambda. Whether and when it runs is decided by
        // runFunction, which also receives the license info and the delegate.
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { launchDocumentScanner(configurationAsJSON, resultDelegate, activity) }
    }

    @JvmStatic
    fun forceCloseDocumentScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        // Closing a screen goes through the same license gate as opening it, so a null license
        // lookup means the close request is dropped here.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { dismissDocumentScanner(activity, resultDelegate) }
    }

    @JvmStatic
    fun startCroppingScreen(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { launchCroppingScreen(configurationAsJSON, resultDelegate, activity) }
    }

    @JvmStatic
    fun forceCloseCroppingScreen(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { dismissCroppingScreen(activity, resultDelegate) }
    }

    @JvmStatic
    fun startMrzScanner(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { launchMrzScanner(configurationAsJSON, resultDelegate, activity) }
    }

    @JvmStatic
    fun forceCloseMrzScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // Same gate and runFunction path as the other close calls, written on one line.
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dismissMrzScanner(activity, resultDelegate) }
    }

    @JvmStatic
    fun startBarcodeScanner(
        activity: Activity,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
    ) {
        // Unlike the other screens, the barcode scanner gets the license info directly instead of
        // through runFunction. A fresh ResultContract is created on each call, and the optional
        // item-mapping callback defaults to null.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBRtuUi.startBarcodeScanner(
            activity,
            licenseInfo,
            configurationAsJSON,
            resultDelegate,
            BarcodeScannerActivity.ResultContract(),
            wrapperMapBarcodeItemCallback
        )
    }

    @JvmStatic
    fun onBarcodeItemMapper(
        barcodeItemUUID: String,
        barcodeMappedDataAsJSON: JSONObject? = null
    ) {
        // Forwarded as is, with no license lookup. A null barcodeMappedDataAsJSON is passed
        // through unchanged.
        SBRtuUi.onBarcodeItemMapper(barcodeItemUUID, barcodeMappedDataAsJSON)
    }

    @JvmStatic
    fun forceCloseBarcodeScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // Closing the barcode scanner also bypasses runFunction. SBRtuUi receives the license info
        // and the delegate directly.
        SBRtuUi.forceCloseBarcodeScanner(
            activity,
            licenseInfo,
            resultDelegate
        )
    }

    @JvmStatic
    fun startTextPatternScanner(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The text pattern handler created by this lambda ends up in textPatternScanner.
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { launchTextPatternScanner(configurationAsJSON, resultDelegate, activity) }
    }

    @JvmStatic
    fun forceCloseTextPatternScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { dismissTextPatternScanner(activity, resultDelegate) }
    }

    @JvmStatic
    fun startDocumentDataExtractor(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The lambda builds an SBDRtuUiDDE handler, stored in documentDataExtractor.
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) {  launchDocumentDataExtractor(configurationAsJSON, resultDelegate, activity) }
    }

    @JvmStatic
    fun forceCloseDocumentDataExtractor(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { dismissDocumentDataExtractor(activity, resultDelegate) }
    }

    @JvmStatic
    fun startCheckScanner(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The lambda builds an SBDRtuUiCheckScanner handler, stored in checkScanner.
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { launchCheckScanner(configurationAsJSON, resultDelegate, activity) }
    }

    @JvmStatic
    fun forceCloseCheckScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { dismissCheckScanner(activity, resultDelegate) }
    }

    @JvmStatic
    fun startVinScanner(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The lambda builds an SBDRtuUiVinScanner handler, stored in vinScanner.
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { launchVinScanner(configurationAsJSON, resultDelegate, activity) }
    }

    @JvmStatic
    fun forceCloseVinScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { dismissVinScanner(activity, resultDelegate) }
    }

    @JvmStatic
    fun startCreditCardScanner(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The lambda builds an SBDRtuUiCreditCardScanner handler, stored in creditCardScanner.
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { launchCreditCardScanner(configurationAsJSON, resultDelegate, activity) }
    }

    @JvmStatic
    fun forceCloseCreditCardScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { dismissCreditCardScanner(activity, resultDelegate) }
    }

    @JvmStatic
    fun startDocumentCleanupScreen(activity: Activity, configurationAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        // The lambda builds an SBDRtuUiDocumentCleanupScreen handler, stored in
        // documentCleanupScreen.
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { launchDocumentCleanupScreen(configurationAsJSON, resultDelegate, activity) }
    }

    @JvmStatic
    fun forceCloseDocumentCleanupScreen(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) { dismissDocumentCleanupScreen(activity, resultDelegate) }
    }

    // This wrapper function should be invoked in FragmentActivity.onActivityResult() or Activity.onActivityResult()
    // for the screens started here, otherwise the ResultDelegate won't be notified.
    // Results not belonging to these screens are passed on to the barcode RTU UI.
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Fields are checked in a fixed order: document scanner, cropping, MRZ, text pattern, data
        // extractor, check, VIN, credit card, then cleanup. The first non-null handler whose
        // requestCode equals the incoming code wins. For example, if documentScanner is null and
        // croppingScreen.requestCode equals requestCode, only the cropping handler sees the result
        // and the method returns true.
        documentScanner?.let {
            if (requestCode == it.requestCode) {
                documentScanner?.handleActivityResult(resultCode, data)
                // The field is cleared after handling, so a later result with the same code is
                // never fed to a finished handler again, and the handler and its delegate are no
                // longer referenced here.
                documentScanner = null
                // Returning true tells the host this result was consumed, and no later field or
                // the barcode RTU UI is consulted.
                return true
            }
        }
        croppingScreen?.let {
            if (requestCode == it.requestCode) {
                croppingScreen?.handleActivityResult(resultCode, data)
                croppingScreen = null
                return true
            }
        }
        mrzScanner?.let {
            if (requestCode == it.requestCode) {
                mrzScanner?.handleActivityResult(resultCode, data)
                mrzScanner = null
                return true
            }
        }
        textPatternScanner?.let {
            if (requestCode == it.requestCode) {
                textPatternScanner?.handleActivityResult(resultCode, data)
                textPatternScanner = null
                return true
            }
        }
        documentDataExtractor?.let {
            if (requestCode == it.requestCode) {
                documentDataExtractor?.handleActivityResult(resultCode, data)
                documentDataExtractor = null
                return true
            }
        }
        checkScanner?.let {
            if (requestCode == it.requestCode) {
                checkScanner?.handleActivityResult(resultCode, data)
                checkScanner = null
                return true
            }
        }
        vinScanner?.let {
            if (requestCode == it.requestCode) {
                vinScanner?.handleActivityResult(resultCode, data)
                vinScanner = null
                return true
            }
        }
        creditCardScanner?.let {
            if (requestCode == it.requestCode) {
                creditCardScanner?.handleActivityResult(resultCode, data)
                creditCardScanner = null
                return true
            }
        }
        documentCleanupScreen?.let {
            if (requestCode == it.requestCode) {
                documentCleanupScreen?.handleActivityResult(resultCode, data)
                documentCleanupScreen = null
                return true
            }
        }
        // No stored handler matched, so the barcode RTU UI decides, and its Boolean becomes this
        // method's answer. When every field is null, every call ends here.
        return SBRtuUi.onActivityResult(requestCode, resultCode, data)
    }

    private fun launchDocumentScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        // The handler captures the configuration and delegate, so onActivityResult can later
        // report to the same delegate that started the screen.
        val current = SBDRtuUiDocumentScanner(configurationAsJSON, resultDelegate)
        current.createIntentAndStartActivity(activity)
        // The field is assigned only after createIntentAndStartActivity returns. If starting
        // throws, the previous handler stays stored.
        documentScanner = current
    }

    /**
     * Force-closing does not clear documentScanner. The handler stays stored until
     * onActivityResult receives its request code.
     */
    private fun dismissDocumentScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        DocumentScannerActivity.forceClose(activity, false)
        // Success is reported for the close request itself, right after forceClose returns,
        // independent of any later activity result.
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    private fun launchCroppingScreen(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        // The cropping handler is checked second in onActivityResult, just after the document
        // scanner.
        val current = SBDRtuUiCroppingScreen(configurationAsJSON, resultDelegate)
        current.createIntentAndStartActivity(activity)
        croppingScreen = current
    }

    private fun dismissCroppingScreen(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        // The cropping field is left untouched here, as with every dismiss method.
        CroppingActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    private fun launchMrzScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        // The MRZ handler is checked third in onActivityResult.
        val current = SBDRtuUiMrzScanner(configurationAsJSON, resultDelegate)
        current.createIntentAndStartActivity(activity)
        mrzScanner = current
    }

    private fun dismissMrzScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        // The close call is made and success is reported right away, without waiting for the
        // activity to finish.
        MrzScannerActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    private fun launchTextPatternScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        // The text pattern handler is checked fourth in onActivityResult.
        val current = SBDRtuUiTextPatternScanner(configurationAsJSON, resultDelegate)
        current.createIntentAndStartActivity(activity)
        textPatternScanner = current
    }

    private fun dismissTextPatternScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        // Success is sent on the main thread whether or not a text pattern screen was open.
        TextPatternScannerActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    private fun launchDocumentDataExtractor(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        // The data extractor handler is checked fifth in onActivityResult.
        val current = SBDRtuUiDDE(configurationAsJSON, resultDelegate)
        current.createIntentAndStartActivity(activity)
        documentDataExtractor = current
    }

    private fun dismissDocumentDataExtractor(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        // Only the extractor activity is asked to close; documentDataExtractor still waits for its
        // result.
        DocumentDataExtractorActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    private fun launchCheckScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        // The check handler is checked sixth in onActivityResult.
        val current = SBDRtuUiCheckScanner(configurationAsJSON, resultDelegate)
        current.createIntentAndStartActivity(activity)
        checkScanner = current
    }

    private fun dismissCheckScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        // Only the check scanner activity is asked to close; checkScanner still waits for its
        // result.
        CheckScannerActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    private fun launchVinScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        // The VIN handler is checked seventh in onActivityResult.
        val current = SBDRtuUiVinScanner(configurationAsJSON, resultDelegate)
        current.createIntentAndStartActivity(activity)
        vinScanner = current
    }

    private fun dismissVinScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        // Only the VIN activity is asked to close; vinScanner still waits for its result.
        VinScannerActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    private fun launchCreditCardScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        // The credit card handler is checked eighth in onActivityResult, after the VIN handler
        // even though its field is declared earlier.
        val current = SBDRtuUiCreditCardScanner(configurationAsJSON, resultDelegate)
        current.createIntentAndStartActivity(activity)
        creditCardScanner = current
    }

    private fun dismissCreditCardScanner(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        // Only the credit card activity is asked to close; creditCardScanner still waits for its
        // result.
        CreditCardScannerActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

    private fun launchDocumentCleanupScreen(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        activity: Activity
    ) {
        // The cleanup handler is checked last among the document screens, just before the barcode
        // fallback.
        val current = SBDRtuUiDocumentCleanupScreen(configurationAsJSON, resultDelegate)
        current.createIntentAndStartActivity(activity)
        documentCleanupScreen = current
    }

    private fun dismissDocumentCleanupScreen(
        activity: Activity,
        resultDelegate: SBResultDelegate,
    ) {
        // Only the cleanup activity is asked to close; documentCleanupScreen still waits for its
        // result.
        DocumentCleanupActivity.forceClose(activity)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }

}

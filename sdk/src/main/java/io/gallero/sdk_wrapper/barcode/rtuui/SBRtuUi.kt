package io.gallero.sdk_wrapper.barcode.rtuui

import android.app.Activity
import android.content.Intent
import io.gallero.common.toMap
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

/**
 * The barcode ready-to-use screen of the plug-in (its caller: SBDRtuUi): starts the ui_v2 barcode screen
 * behind the licence check, answers the screen's item mapping with the plug-in's data, force-closes it and hands its
 * activity result to the plug-in's delegate.
 */
object SBRtuUi {

    /** The started barcode screen, kept until onActivityResult sees its request code. */
    private var barcodeScanner: SBRtuUiBarcodeScanner? = null

    @JvmStatic
    fun startBarcodeScanner(
        activity: Activity,
        licenseInfo: LicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        resultContract: BarcodeScannerActivity.ResultContract,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
    ) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val current = SBRtuUiBarcodeScanner(configurationAsJSON, resultDelegate, resultContract, wrapperMapBarcodeItemCallback)
            current.createIntentAndStartActivity(activity)
            barcodeScanner = current
        }
    }

    @JvmStatic
    fun onBarcodeItemMapper(barcodeItemUUID: String, barcodeMappedDataAsJSON: JSONObject? = null) {
        val scanner = barcodeScanner ?: return
        val barcodeMappedData = barcodeMappedDataAsJSON?.let {
            try {
                BarcodeMappedData(it.toMap())
            } catch (exception: Exception) {
                LoggerProvider.getLogger().e(SBWrapper.loggerTag, exception.message)
                null
            }
        }
        scanner.onBarcodeItemMapped(barcodeItemUUID, barcodeMappedData)
    }

    @JvmStatic
    fun forceCloseBarcodeScanner(activity: Activity, licenseInfo: LicenseInfo, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            BarcodeScannerActivity.forceClose(activity)
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val scanner = barcodeScanner?.takeIf { it.requestCode == requestCode } ?: return false
        barcodeScanner = null
        scanner.release()
        scanner.handleActivityResult(resultCode, data)
        return true
    }
}

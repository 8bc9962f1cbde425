package io.gallero.sdk_wrapper

import android.app.Application
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.json_helpers.SBWrapperGenericDocumentTypeAdapter
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapterFactory
import io.gallero.sdk_wrapper.operations.setup.SBInitializeSdkResult
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SBWrapper {
    internal var loggerTag = "GalleroSDKWrapper"
    // Until set otherwise, the SDK type is assumed to be DS
    internal var sdkType = SBSDKType.DS
    internal var application: Application? = null



    internal val gsonBuilder: GsonBuilder by lazy {
        val returnBuilder = GsonBuilder()

        // register SBGenericEnumTypeAdapterFactory to gson so that @SerializedName("name")
        // tags in our enums are not ignored.
        returnBuilder.registerTypeAdapterFactory(SBGenericEnumTypeAdapterFactory())

        // register SBGenericDocumentTypeAdapter to gson.
        val sbGenericDocumentTypeAdapter = SBWrapperGenericDocumentTypeAdapter()
        returnBuilder.registerTypeAdapter(GenericDocument::class.java, sbGenericDocumentTypeAdapter)

        returnBuilder
    }

    /**
     * Created when SBWrapper is first loaded. Adapters registered on gsonBuilder afterwards do not
     * reach this instance unless gson is reassigned.
     */
    @JvmField
    var gson: Gson = gsonBuilder.create()



    internal val threadPool: ExecutorService by lazy { Executors.newCachedThreadPool() }

    const val RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER_KEY = "barcodeValueFilter"

    /**
     * Null means no value filtering, so SBBarcodeValueFilter defers to the base BarcodeFilter.
     */
    internal var RTU_BARCODE_CONFIGURATION_BARCODE_VALUE_FILTER: Regex? = null

    private var initialized = false

    /**
     * Returns function's result, or null after a failure has been sent to delegate.
     * Checks run in order: initialization, then license, then the call. licenseInfo must be
     * non-null when requiresValidLicense is true.
     */
    internal fun <T> runFunction(
            licenseInfo: LicenseInfo?,
            delegate: SBResultDelegate,
            requiresInitialization: Boolean = true,
            requiresValidLicense: Boolean = true,
            function: () -> T
    ): T? {
        val resultDelegate = delegate
        val functionCall = function
        // If functionality that requires initialization is run, but that has not been initialized
        if (requiresInitialization && !initialized) {
            SBResultDelegate.sendFailureOnMainThread(
                    resultDelegate = resultDelegate,
                    message = "Gallero $sdkType is not initialized. You must initialize the Gallero $sdkType before usage.")
            return null
        }

        // When no status message is present, the raw status is reported instead.
        if (requiresValidLicense && !licenseInfo!!.isValid) {        // If functionality is run but the license is not valid
            val licenseMessage = licenseInfo.licenseStatusMessage
            SBResultDelegate.sendFailureOnMainThread(
                    resultDelegate = resultDelegate,
                    message = "Gallero $sdkType license is not valid. $licenseMessage")
            return null
        }
        // Exceptions thrown by functionCall go to the delegate instead of reaching the caller.
        return try {
            functionCall.invoke()
        } catch (ex: Exception) {
            SBResultDelegate.sendFailureOnMainThread(
                    resultDelegate = resultDelegate,
                    exception = ex)
            return null
        }
    }

internal fun setWrapperInitializationAndSendResult(
        licenseInfo: LicenseInfo,
        resultDelegate: SBResultDelegate) {
    // Set even when the license is invalid, so later calls fail at the license check, not the
    // initialization check.
    initialized = true

    // Check license
    LoggerProvider.getLogger().i(loggerTag, "Checking license ...")
    var message = "Gallero $sdkType initialized"
    if (licenseInfo.isValid) {
        if (licenseInfo.status == LicenseStatus.TRIAL) {
            message = "$message in trial mode. You can now test all features for 60 seconds."
        }
    } else {
        val licenseMessage = licenseInfo.licenseStatusMessage
        message = "$message with invalid license key. $licenseMessage"
    }
    // DS callers receive a JSON object, while every other SDK type receives the plain message
    // string.
    if (sdkType == SBSDKType.DS) {
        val returnObject = SBInitializeSdkResult(message)
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate, gson.toJSONObject(returnObject))
    } else {
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate, message)
    }
}


}

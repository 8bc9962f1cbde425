/*
 * Routes each bridge call to an operation helper and reports the outcome to a delegate. Most entry
 * points go through sdkFunction, which checks that the SDK is initialized, then checks that the
 * license is valid. It then runs the call and sends either its result map or an error message. The
 * wrapper, internalSdk and pageStorageSettings getters read state set up by
 * SBNWSetupAndConfiguration, so initializeSdk has to succeed before other calls can work. Barcode
 * detection on a single image instead uses executeWithLicenseInfo, and SBWrapperOperations reports
 * that result itself.
 */
package io.gallero.sdk.sdk_native_wrapper

import android.app.Application
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWGalleroSDKWrapper
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWBarcodeOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWCheckOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWDocumentOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWEhicOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWFilterOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWGenericDocumentOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWImageOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWMRZOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWMedicalCertificateOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWOCROperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWPageOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWPdfOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWSetupAndConfiguration
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWStorageOperations
import io.gallero.sdk_wrapper.barcode.SBWrapperOperations
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate.Companion.sendFailureOnMainThread
import java.io.File
import java.io.IOException
import org.json.JSONObject

object SBNWOperations {

    /**
     * Each access reads SBNWSetupAndConfiguration again and throws SBSDKRuntimeConfigurationError
     * while the value is null. Inside an sdkFunction block, that exception is caught and reaches
     * the delegate as a failure message.
     */
    internal val wrapper: SBNWGalleroSDKWrapper get() = SBNWSetupAndConfiguration.wrapper ?: throw SBNWCommonExceptions.SBSDKRuntimeConfigurationError()
    internal val internalSdk: GalleroSDK get() = SBNWSetupAndConfiguration.internalSdk ?: throw SBNWCommonExceptions.SBSDKRuntimeConfigurationError()
    internal val pageStorageSettings: PageStorageSettings get() = SBNWSetupAndConfiguration.pageStorageSettings ?: throw SBNWCommonExceptions.SBSDKRuntimeConfigurationError()

    // Setup and configuration

    val isInitialized get() = SBNWSetupAndConfiguration.isInitialized
    fun isEncryptionEnabled() = SBNWSetupAndConfiguration.isEncryptionEnabled

    /**
     * Both checks are turned off because neither can pass before setup runs. Any exception thrown
     * by initializeSdk reaches the delegate through sdkFunction's catch.
     */
    fun initializeSdk(application: Application, configuration: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate, requiresInitialization = false, requiresValidLicense = false) {
        SBNWSetupAndConfiguration.initializeSdk(application, configuration)
    }

    /**
     * Needs neither initialization nor a valid license, so a caller can read license details even
     * when the license would be rejected.
     */
    fun getLicenseInfo(delegate: SBNWProxyDelegate) = sdkFunction(delegate, requiresInitialization = false, requiresValidLicense = false) {
        SBNWSetupAndConfiguration.getLicenseInfo()
    }

    /**
     * Uses the default flags, so both the initialization check and the license check run before
     * the configs are read.
     */
    fun getOCRConfigs(delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWSetupAndConfiguration.getOCRConfigs()
    }

    // Storage

    fun cleanup(delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        // Reading wrapper here throws if setup has not stored it, and sdkFunction turns that into
        // a failure callback.
        SBNWStorageOperations.cleanupStorage(wrapper.application)
    }

    @get:Throws(IOException::class)
    val storageDirectory: File get() = SBNWStorageUtils.getPluginStorageBaseDirectory(
        wrapper.application
    )

    // Barcodes

    fun detectBarcodesOnImage(options: OptionsMap, delegate: SBWrapperResultDelegate) = executeWithLicenseInfo(delegate) { licenseInfo ->
        SBWrapperOperations.detectBarcodesOnImage(licenseInfo, JSONObject(options), delegate, internalSdk.createBarcodeScanner().getOrThrow())
    }

    /**
     * Unlike the single-image variant above, this one gets both checks and has its result map sent
     * by sdkFunction.
     */
    fun detectBarcodesOnImages(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWBarcodeOperations.detectBarcodesOnImages(options)
    }

    // Document

    fun detectDocumentOnImage(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWDocumentOperations.detectDocumentOnImage(options)
    }

    fun detectDocumentOnPage(jsonPage: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWDocumentOperations.detectDocumentOnPage(jsonPage)
    }

    // Operations with JSONObject-serialized Pages, images, pdfs and tiffs

    fun createPage(imageUri: String, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWPageOperations.createPage(imageUri, wrapper.application)
    }

    fun removePage(page: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWPageOperations.removePage(page)
    }

    fun extractPagesFromPdf(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWPdfOperations.extractPagesFromPdf(options, wrapper.application)
    }

    fun extractImagesFromPdf(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWPdfOperations.extractImagesFromPdf(options)
    }

    fun rotatePage(page: OptionsMap, times: Int, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWPageOperations.rotatePage(page, times)
    }

    fun applyImageFilters(imageFileUri: String, filters: List<OptionsMap>, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWFilterOperations.applyImageFilters(imageFileUri, filters)
    }

    fun applyImageFiltersOnPage(page: OptionsMap, filters: List<OptionsMap>, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWFilterOperations.applyImageFiltersOnPage(page, filters)
    }

    fun createPDF(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWPdfOperations.createPDF(options)
    }

    fun createTIFF(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        // TIFF writing is handled by SBNWPdfOperations.writeTiff.
        SBNWPdfOperations.writeTiff(options)
    }

    fun documentQualityAnalyzer(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWImageOperations.documentQualityAnalyzer(options)
    }

    fun getImageData(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWImageOperations.getBase64ImageData(options)
    }

    fun rotateImage(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWImageOperations.rotateImage(options)
    }

    fun setDocumentImage(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWDocumentOperations.setDocumentImage(options)
    }

    fun refreshImageUris(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        // Delegates to recreatePages, so the result is whatever that method builds from the given
        // options.
        SBNWPageOperations.recreatePages(options)
    }

    // Check Recognizer

    fun recognizeCheckOnImage(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWCheckOperations.recognizeCheckOnImage(options)
    }

    // OCR

    fun performOCR(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWOCROperations.performOCR(options)
    }

    // Machine Readable Zone Recognizer
    fun recognizeMrz(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWMRZOperations.recognizeMrzOnImage(options)
    }

    // Medical Certificate Recognizer

    fun recognizeMedicalCertificate(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWMedicalCertificateOperations.recognizeMedicalCertificate(options)
    }

    fun recognizeEhic(imageFileUri: String, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWEhicOperations.recognizeEhic(imageFileUri)
    }

    // Generic Document Recognizer

    fun recognizeGenericDocument(options: OptionsMap, delegate: SBNWProxyDelegate) = sdkFunction(delegate) {
        SBNWGenericDocumentOperations.recognizeGenericDocument(options)
    }

    // Internal helper methods

    private fun rejectIfUninitialized(delegate: SBNWProxyDelegate): Boolean {
        // Sends the failure itself and returns true so the caller can stop without sending
        // anything further.
        if (!isInitialized) {
            sendFailure(delegate, "GalleroSDK is not initialized. You must initialize the Gallero SDK before usage.")
            return true
        }
        return false
    }

    private fun rejectIfLicenseNotValid(delegate: SBNWProxyDelegate): Boolean {
        // Reads internalSdk, which throws if setup has not stored it. This is why sdkFunction runs
        // the initialization check first.
        if (!internalSdk.licenseInfo.isValid) {
            // A null status message adds an empty string, so the text ends with "not valid. " and
            // its trailing space.
            sendFailure(delegate, "GalleroSDK license is not valid. ${internalSdk.licenseInfo.licenseStatusMessage ?: ""}")
            return true
        }
        return false
    }

    /**
     * Each call ends in exactly one outcome: a failure from a check, or a sendSuccess attempt
     * whose exceptions fall into the catch. Example: with requiresInitialization = true and the
     * SDK not initialized, only the "not initialized" failure is sent, and sdkFunctionCall never
     * runs.
     */
    private fun sdkFunction(delegate: SBNWProxyDelegate, requiresInitialization: Boolean = true, requiresValidLicense: Boolean = true, sdkFunctionCall: () -> Map<String, Any?>) {
        if (requiresInitialization && rejectIfUninitialized(delegate)) return
        if (requiresValidLicense && rejectIfLicenseNotValid(delegate)) return
        try {
            // The block runs inside the try, so exceptions from the helper, including
            // configuration errors from the getters, end up in the catch.
            sendSuccess(delegate, sdkFunctionCall())
        } catch (err: Exception) {
            // An exception with a null message is reported as "Unexpected error".
            sendFailure(delegate, err.message ?: "Unexpected error")
        }
    }

    /**
     * Runs no initialization or validity check. It only catches the configuration error that
     * occurs while reading licenseInfo and passes the license on whether it is valid or not.
     */
    private fun <T> executeWithLicenseInfo(resultDelegate: SBWrapperResultDelegate, function: (licenseInfo: LicenseInfo) -> T) {
        val licenseInfo = try {
            internalSdk.licenseInfo
        } catch (ex: SBNWCommonExceptions.SBSDKRuntimeConfigurationError) {
            // Failures here go out through SBWrapperResultDelegate's main-thread helper, not
            // through sendFailure.
            sendFailureOnMainThread(resultDelegate, ex)
            return
        }
        // Any exception from function goes back to the caller, and the returned T is discarded.
        // Results are expected to reach the delegate through function itself.
        function(licenseInfo)
    }
}

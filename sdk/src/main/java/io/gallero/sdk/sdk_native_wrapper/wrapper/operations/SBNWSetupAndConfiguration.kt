package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import android.app.Application
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.common.toMap
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.sdk_native_wrapper.OptionsMap
import io.gallero.sdk.sdk_native_wrapper.SBDWrapper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWGalleroSDKWrapper
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.utils.SBWrapperSDKChecks
import org.json.JSONObject

/**
 * The native wrapper's setup: starts the core GalleroSDK from the plug-in's configuration through the
 * document bridge's start (SBDSetupOperations.initializeCore: the same SBDSdkConfiguration keys,
 * licenseKey, loggingEnabled, storage and encryption settings), keeps the SDK, its page storage
 * settings and whether files are encrypted for the operations, and reports the licence.
 */
object SBNWSetupAndConfiguration {

    var wrapper: SBNWGalleroSDKWrapper? = null
        private set

    val internalSdk: GalleroSDK? get() = wrapper?.galleroSDK

    var pageStorageSettings: PageStorageSettings? = null
        private set

    var isInitialized: Boolean = false
        private set

    var isEncryptionEnabled: Boolean = false
        private set

    /**
     * Initializes the SDK (the licence key goes to the core, which checks it); an invalid licence
     * still initializes, and the reply tells it.
     */
    fun initializeSdk(application: Application, configuration: OptionsMap): OptionsMap {
        // the document bridge's start: wrapper state, configuration, storage roots, core initializer
        val (sdkConfiguration, licenseInfo) = SBDSetupOperations.initializeCore(application, JSONObject(configuration))
        // the native operations read their arguments with the native wrapper's adapters (TIFF, OCR, filters)
        SBWrapper.gson = SBDWrapper.gsonBuilder.create()

        SBNWStorageUtils.storageBaseDirectory = sdkConfiguration.storageBaseDirectoryUri?.toFile()
        sdkConfiguration.storageImageQuality?.let { SBNWStorageUtils.customStorageImageQuality = it }

        pageStorageSettings = PageStorageSettings.Builder().apply {
            sdkConfiguration.storageImageFormat?.let { imageFormat(it) }
            sdkConfiguration.storageImageQuality?.let { imageQuality(it) }
        }.build()
        isEncryptionEnabled = sdkConfiguration.fileEncryptionMode != null

        wrapper = SBNWGalleroSDKWrapper(application)
        isInitialized = true
        // the barcode bridge's operations check this flag
        SBWrapperSDKChecks.isInitialized = true

        var message = "Gallero SDK initialized"
        if (licenseInfo.isValid) {
            if (licenseInfo.status == LicenseStatus.TRIAL) {
                message = "$message in trial mode. You can now test all features for 60 seconds."
            }
        } else {
            message = "$message with invalid license key. ${licenseInfo.licenseStatusMessage}"
        }
        return mapOf("result" to message)
    }

    /**
     * The core's licence info as JSON (readable before setup: the core is asked directly).
     */
    fun getLicenseInfo(): OptionsMap {
        val sdk = internalSdk ?: GalleroSDK(SBWrapper.application ?: throw IllegalStateException(
            "Gallero SDK is not initialized. You must initialize the Gallero SDK before usage."))
        val info = sdk.licenseInfo
        return mapOf(
            "isLicenseValid" to info.isValid,
            "licenseStatus" to info.status.name,
            "licenseExpirationDate" to info.expirationDateString,
            "licenseStatusMessage" to info.licenseStatusMessage,
        )
    }

    /**
     * Where the OCR language data lies and which languages are installed.
     */
    fun getOCRConfigs(): OptionsMap {
        val sdk = internalSdk ?: throw IllegalStateException("Gallero SDK is not initialized.")
        return mapOf(
            "languageDataPath" to Uri.fromFile(sdk.createBlobManager().getOcrBlobsDirectory()).toString(),
            "installedLanguages" to sdk.createOcrEngineManager().installedLanguages.map { it.name },
        )
    }
}

/*
 * Initializes the native SDK from a JSON configuration and clears all stored document data.
 * initializeSdk first sets shared SBWrapper state that other operations read. It then builds the
 * initializer from the configuration string, picks the storage directories, initializes, applies
 * storage settings and sends the result. cleanup needs license info and runs deletions on the
 * thread pool in a fixed order.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import android.app.Application
import android.util.Log
import androidx.core.net.toFile
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.configuration.fromJson
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject
import java.io.File

/** Setup operations */
object SBDSetupOperations {

    @JvmStatic
    fun initializeSdk(
        application: Application,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        licenceErrorHandler: IGalleroSDKLicenseErrorHandler? = null
    ) = SBWrapper.runFunction(null, resultDelegate, false, false) {
        // Set first because later steps and other operations dereference SBWrapper.application
        // with !!.
        SBWrapper.application = application
        // SDK configuration
        SBWrapper.sdkType = SBSDKType.DS
        SBWrapper.gson = SBDWrapper.gsonBuilder.create()

        // configuration
        val configuration = SBDSdkConfiguration(configurationAsJSON)

        // The logging flag is only read here to log one line.
        if (configuration.loggingEnabled) {
            Log.i(SBWrapper.loggerTag, "Wrapper v6.1.1.1")
        }

        // SDK INITIALIZER
        val initializer = fromJson(GalleroSDKInitializer(), application, configuration.toJsonString())
            .prepareOCRLanguagesBlobs(true)

        // set base directory
        configuration.storageBaseDirectory?.let {
            // storageBaseDirectory is set only because toJsonString ran in the fromJson call
            // above. toFile throws for a Uri whose scheme is not file.
            initializer.sdkFilesDirectory(SBWrapper.application!!, it.toFile())
            SBStorageUtils.baseNativeStorageDirectory = it.toFile()
            SBStorageUtils.baseWrapperDirectory = it
                .buildUpon()
                .appendPath("gallero_sdk_wrapper")
                .build()
                .toFile()
        } ?: let {
            // Without a configured directory, both folders sit side by side under the app's
            // filesDir.
            SBStorageUtils.baseNativeStorageDirectory =
                File(application.filesDir, "gallero-sdk")
            SBStorageUtils.baseWrapperDirectory =
                File(application.filesDir, "gallero_sdk_wrapper")
        }

        // ENABLE ERROR HANDLER (IF PROVIDED)
        licenceErrorHandler?.let { initializer.licenceErrorHandler(it) }

        // SDK INITIALIZATION
        val sdkInfo = initializer.initialize(application)

        // storage configuration
        configuration.storageImageQuality?.let {
            // Applied after initialization; an absent key leaves the current SBDWrapper value
            // unchanged.
            SBDWrapper.storageImageQuality = it
        }
        configuration.storageImageFormat?.let {
            SBDWrapper.storageImageFormat = it
        }

        // send result
        SBWrapper.setWrapperInitializationAndSendResult(sdkInfo, resultDelegate)
    }

    @JvmStatic
    fun cleanup(resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) {
                LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Cleaning storage folder ...")
                // The deletions run off the calling thread, and the delegate is answered on the
                // main thread when they finish.
                SBWrapper.threadPool.execute {
                    try {
                        // delete all documents
                        val deletedAll = SBDWrapper.documentApi.deleteAllDocuments()
                        // A false result skips all later native and wrapper cleanup.
                        if(!deletedAll) throw SBExceptions.SBWrapperBaseRuntimeException("Something went wrong. " +
                                "Cleaning is not complete")
                        // clean up all unused files in native sdk folders
                        SBDWrapper.cleaner.cleanUpSnappedDocumentsData()
                        // Native folders are cleaned before wrapper storage.
                        SBDWrapper.cleaner.cleanUpAllDraftPagesData()
                        SBDWrapper.legacyPageFileStorage.removeAll()
                        // clean up wrapper storage
                        SBStorageUtils.cleanupWrapperStorage()
                        // send result
                        resultDelegate.sendSuccessOnMainThread()
                    } catch (exception: Exception) {
                        // Any failure is rewrapped as SBWrapperUnexpectedError, which keeps only
                        // the original message and not its type.
                        resultDelegate.sendFailureOnMainThread(
                            SBExceptions.SBWrapperUnexpectedError(exception.message)
                        )
                    }
                }
        }
    }

}

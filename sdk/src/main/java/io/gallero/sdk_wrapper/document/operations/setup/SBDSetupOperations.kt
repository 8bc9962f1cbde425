/*
 * Sets up the wrapper and the underlying SDK, and deletes all stored scan data. initializeSdk
 * fills shared SBWrapper state (application, SDK type, gson) and the storage directories,
 * configures and initializes the SDK, and then reports the outcome through the delegate. Other
 * operations read this shared state, so initializeSdk has to run first. cleanup stops early
 * without license info; otherwise it hands the deletion to SBWrapper.threadPool, so the caller
 * returns at once and the outcome reaches the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import android.app.Application
import android.util.Log
import androidx.core.net.toFile
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toValidUri
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject
import java.io.File

object SBDSetupOperations {
  @JvmStatic
  fun initializeSdk(
    application: Application,
    configurationAsJSON: JSONObject,
    resultDelegate: SBResultDelegate
  ) = SBWrapper.runFunction(null, resultDelegate, false, false) {
    initializeWrapper(application, configurationAsJSON, resultDelegate)
  }


  /**
   * Removes all stored documents, pages and wrapper storage files
   */
  @JvmStatic
  fun cleanup(resultDelegate: SBResultDelegate) {
    // When no license info is available, the method returns without scheduling any cleanup.
    val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
    SBWrapper.runFunction(licenseInfo, resultDelegate) {
        scheduleCleanup(resultDelegate)
    }
  }

  /**
   * The start both plug-in bridges share (the native wrapper's SBNWSetupAndConfiguration too): the
   * wrapper's state, the configuration, the storage roots and the core's initializer. Gives the
   * configuration and the core's licence info.
   */
  internal fun initializeCore(
    application: Application,
    configurationAsJSON: JSONObject
  ): Pair<SBDSdkConfiguration, LicenseInfo> {
    SBWrapper.apply {
      this.application = application
      this.sdkType = SBSDKType.DS
      this.gson = SBDWrapper.gsonBuilder.create()

      val sdkConfiguration = configurationAsJSON.deserialize(SBDSdkConfiguration::class.java)

      if (sdkConfiguration.loggingEnabled) {
        Log.i(loggerTag, "Wrapper v11.0.0")
      }
      val initializer = GalleroSDKInitializer().fromWrapperConfig(sdkConfiguration)

      // A custom base URI puts both storage roots under it, with wrapper files in a
      // gallero_sdk_wrapper subfolder; without one, both go into the app's filesDir. toFile
      // accepts only file-scheme URIs and throws for any other scheme.
      sdkConfiguration.storageBaseDirectoryUri?.let { directoryUri ->
        SBStorageUtils.baseNativeStorageDirectory = directoryUri.toFile()
        SBStorageUtils.baseWrapperDirectory =
          directoryUri.buildUpon().appendPath("gallero_sdk_wrapper").build().toFile()
      } ?: run {
        SBStorageUtils.baseNativeStorageDirectory = File(application.filesDir, "gallero-sdk")
        SBStorageUtils.baseWrapperDirectory = File(application.filesDir, "gallero_sdk_wrapper")
      }

      val initializationResult = initializer.initialize(application)
      return sdkConfiguration to initializationResult
    }
  }

  private fun initializeWrapper(
    application: Application,
    configurationAsJSON: JSONObject,
    resultDelegate: SBResultDelegate
  ) {
    val (sdkConfiguration, initializationResult) = initializeCore(application, configurationAsJSON)
    SBWrapper.apply {
      val imageRefsHibernateCacheUri = sdkConfiguration.hibernationDirectory
      if (imageRefsHibernateCacheUri != null) {
        // getOrThrow turns a failed hibernation path setup into an exception that leaves
        // initializeWrapper, so no initialization result is sent.
        ImageRef.setHibernationCacheDirPath(imageRefsHibernateCacheUri.toValidUri().path)
          .getOrThrow()
      }
      // SBDWrapper keeps its previous format when the configuration leaves this value null.
      sdkConfiguration.storageImageFormat?.let { SBDWrapper.storageImageFormat = it }
      sdkConfiguration.storageImageQuality?.let { SBDWrapper.storageImageQuality = it }

      setWrapperInitializationAndSendResult(initializationResult, resultDelegate)
    }
  }

  /**
   * The steps run in order, and the first one to throw skips the rest. Any throwable, including a
   * failed result from deleteAllDocuments, becomes a failure callback instead of escaping the pool
   * thread.
   */
  private fun cleanUpAllData(resultDelegate: SBResultDelegate) {
    try {
      SBDWrapper.apply {
        cleaner.cleanUpSnappedDocumentsData()
        cleaner.cleanUpAllDraftPagesData()
        legacyPageFileStorage.removeAll()
        SBStorageUtils.cleanupWrapperStorage()
        documentApi.deleteAllDocuments().getOrThrow()
      }
      SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    } catch (t: Throwable) {
      SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
    }
  }

  private fun scheduleCleanup(
    resultDelegate: SBResultDelegate
  ) {
    SBWrapper.apply {
      // The start is logged on the calling thread before the work is queued.
      LoggerProvider.getLogger().i(loggerTag, "Cleaning storage folder ...")
      threadPool.execute {
        cleanUpAllData(resultDelegate)
      }
    }
  }
}

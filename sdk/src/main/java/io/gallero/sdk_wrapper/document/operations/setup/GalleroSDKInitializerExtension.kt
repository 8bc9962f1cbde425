/*
 * Turns the wrapper configuration into GalleroSDKInitializer settings. Each optional value is
 * applied only when it is non-null. The same initializer is returned for chaining.
 * SBWrapper.application must already be set, because the license and directory steps read it with
 * a non-null assertion.
 */
package io.gallero.sdk_wrapper.document.operations.setup

import androidx.core.net.toFile
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk_wrapper.SBWrapper

fun GalleroSDKInitializer.fromWrapperConfig(scannerSDKConfiguration: SBDSdkConfiguration): GalleroSDKInitializer {

  this
    .withLogging(
      scannerSDKConfiguration.loggingEnabled,
      scannerSDKConfiguration.enableNativeLogging
    )
  scannerSDKConfiguration.let {
    it.licenseKey?.let { key ->
      this.license(SBWrapper.application!!, key)
    }
  }

  val pageStorageSettingsBuilder = PageStorageSettings.Builder()
  // Page storage settings are built and applied even when neither format nor quality is given.
  scannerSDKConfiguration.storageImageFormat?.let { pageStorageSettingsBuilder.imageFormat(it) }
  scannerSDKConfiguration.storageImageQuality?.let {
    pageStorageSettingsBuilder.imageQuality(it)
  }

  this.usePageStorageSettings(pageStorageSettingsBuilder.build())

  scannerSDKConfiguration.storageBaseDirectoryUri?.let { uri ->
    this.sdkFilesDirectory(SBWrapper.application!!, uri.toFile())
  }

  // Any non-null mode turns encryption on.
  scannerSDKConfiguration.fileEncryptionMode?.let {
    this.useFileEncryption(
      enableFileEncryption = true,
      fileIOProcessor = AESEncryptedFileIOProcessor(
        password = scannerSDKConfiguration.fileEncryptionPassword ?: "",
        encrypterMode = AESEncryptedFileIOProcessor.AESEncrypterMode.valueOf(it)
      )
    )
  }
  scannerSDKConfiguration.performanceHintApi?.let { this.setPerformanceHintApiEnabled(it) }
  scannerSDKConfiguration.allowXnnpackAcceleration?.let { this.allowXnnpackAcceleration(it) }
  scannerSDKConfiguration.allowGpuAcceleration?.let { this.allowGpuAcceleration(it) }
  // OCR language blobs are prepared on every initialization, whatever the configuration says.
  this.prepareOCRLanguagesBlobs(true)
  return this
}

package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager

import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException

class BarcodeFileStorage(
   val application: Application
) {

   private val barcodeImagesDirName = "barcode_images"

   @Throws(IOException::class)
   fun getBarcodeImagesDirectory(): File {
      val customFilesPath = PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", "")
      // When the directory at the custom path can't be ensured, images fall back to a
      // "gallero-sdk" directory under the app's files.
      return if (FileUtils.ensureDirExists(customFilesPath)) {
         // a custom SDK files path is configured, so keep the images there
         FileUtils.getFilesDirOrShowError(customFilesPath, barcodeImagesDirName)
      } else {
         FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, barcodeImagesDirName)
      }
   }

   fun cleanupBarcodeImagesDirectory() {
      // Only direct entries are deleted, failed deletes are ignored, and any exception is logged
      // rather than thrown.
      try {
         getBarcodeImagesDirectory().listFiles().forEach { it.delete() }
      } catch (e: Exception) {
         LoggerProvider.getLogger().logException(e)
      }
   }
}

/*
 * Produces TIFF files either from a list of images or from a stored document, and returns the file
 * URI as a string. Each public entry point stops early without license info. Otherwise it parses
 * its JSON inside SBWrapper.runFunction, then moves generation onto SBWrapper.threadPool. Success
 * and failure both reach the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject
import java.io.File
import java.util.UUID

object SBDTiff {


  @JvmStatic
  fun generateFromImages(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
    val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
    SBWrapper.runFunction(licenseInfo, resultDelegate) {
      parseAndGenerateTiff(argsAsJson, resultDelegate)
    }
  }

  @JvmStatic
  fun createFromDocument(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
    val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
    SBWrapper.runFunction(licenseInfo, resultDelegate) {
      parseAndCreateFromDocument(paramsAsJson, resultDelegate)
    }
  }

  private fun generateTiffToFile(
    arguments: SBDWriteTiffArguments,
    resultDelegate: SBResultDelegate
  ) {
    // A failure while resolving the TIFF directory is reported at once, and no generation is
    // attempted.
    val tiffFile = try {
      File(SBStorageUtils.tiffFilesDirectory, "${UUID.randomUUID()}.tiff")
    } catch (t: Throwable) {
      SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
      runCatching { arguments.images.forEach { it.imageRef.close() } }
      return
    }
    // Each read of imageRef opens a new reference, so the refs handed to the generator are kept
    // here and closed on both paths.
    val imageRefs = mutableListOf<ImageRef>()
    try {
      SBDWrapper.tiffGenerator.generateToFileFromImageRefs(
        images = arguments.images.mapTo(imageRefs) { it.imageRef },
        targetFile = tiffFile,
        parameters = arguments.tiffGeneratorParameters
      ).getOrThrow()

      // Closing the image refs is wrapped in runCatching, so an error while closing cannot turn an
      // already written TIFF into a failure.
      runCatching {
        imageRefs.forEach {
          it.close()
        }
      }
      // The result is a file-scheme URI string for a new random-UUID file name.
      SBResultDelegate.sendResultOnMainThread(resultDelegate, Uri.fromFile(tiffFile).toString())
    } catch (t: Throwable) {
      SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
      runCatching { imageRefs.forEach { it.close() } }
      // The partly written file is deleted after the failure has been reported.
      runCatching { tiffFile.delete() }
    }
  }

  private fun parseAndGenerateTiff(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
    val argument = argsAsJson.deserialize(SBDWriteTiffArguments::class.java)
    // An empty image list throws NoImages on the calling thread, before any work is queued.
    if (argument.images.isNotEmpty()) {
      SBWrapper.threadPool.execute {
        generateTiffToFile(
          argument,
          resultDelegate
        )
      }
    } else {
      throw SBWrapperError.NoImages()
    }
  }

  private fun generateTiffFromDocument(
    params: SBDTiffFromDocumentParams,
    resultDelegate: SBResultDelegate
  ) {
    try {
      SBDWrapper.apply {
        val document = documentApi.loadDocument(params.documentUuid).getOrThrow()
        tiffGenerator.generateFromDocument(
          document,
          null,
          params.tiffGeneratorParameters
        ).getOrThrow()
        // The output location is read from the document's tiffUri after generation. If no file
        // exists there, the result becomes a TiffNotCreated error carrying the document UUID.
        val file = document.tiffUri.toFile()
        if (file.exists())
          SBResultDelegate.sendResultOnMainThread(resultDelegate, Uri.fromFile(file).toString())
        else
          throw SBWrapperError.TiffNotCreated(params.documentUuid)
      }
    } catch (t: Throwable) {
      SBResultDelegate.sendFailureOnMainThread(resultDelegate, t)
    }
  }

  private fun parseAndCreateFromDocument(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
    val argument = paramsAsJson.deserialize(SBDTiffFromDocumentParams::class.java)
    // Deserialization happens before queuing, so malformed JSON fails inside runFunction rather
    // than on the pool thread.
    SBWrapper.threadPool.execute {
      generateTiffFromDocument(
        argument,
        resultDelegate
      )
    }
  }
}

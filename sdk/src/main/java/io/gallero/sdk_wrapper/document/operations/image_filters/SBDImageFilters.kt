/*
 * Applies a list of image filters either to an in-memory image or to an image file, and reports
 * the outcome through a result delegate. Each public entry point gets license info first, then
 * hands the work to SBWrapper.runFunction. The private run methods turn the JSON arguments into
 * typed args and queue the processing on SBWrapper.threadPool. The thread-side methods apply the
 * filters with ImageProcessor and send either the result or any thrown error on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.utils.SBDStorageUtils
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toValidUri
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject

object SBDImageFilters {

    @JvmStatic
    fun applyFiltersOnImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // A null license result ends the call here, before any arguments are read.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            runApplyFiltersOnImage(argsAsJson, resultDelegate)
        }
    }

    @JvmStatic
    fun applyFiltersOnImageFile(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            runApplyFiltersOnImageFile(argsAsJson, resultDelegate)
        }
    }

    private fun processImageOnThread(
        args: SBDApplyImageFiltersOnImageArgs,
        delegate: SBResultDelegate
    ) {
        runCatching {
            val imageRef = args.image.imageRef
            // `use` closes the source reference even when filtering throws.
            imageRef.use { ref ->
                val processor = ImageProcessor(ref)
                // Filters are applied in the order they appear in the list.
                args.filters.forEach { filter -> processor.applyFilter(filter) }
                // A null processed reference is turned into a thrown error, so it goes to the
                // failure path instead of a null result.
                val filteredImage = processor.processedImageRef() ?: throw SBWrapperError.ImageProcessingFailed("applyFiltersOnImage")
                // The filtered image is released before its serialized form is delivered
                delegate.sendResultOnMainThread(
                    filteredImage.use { r -> r.toJson(ImageSerializationMode.REFERENCE) }
                )
            }
        }.onFailure {
            delegate.sendFailureOnMainThread(it)
        }
    }

    private fun runApplyFiltersOnImage(
        argsAsJson: JSONObject,
        delegate: SBResultDelegate
    ) {
        // Deserialization runs on the calling thread, so malformed JSON throws here rather than
        // being reported through the worker's onFailure.
        val args = argsAsJson.deserialize(SBDApplyImageFiltersOnImageArgs::class.java)
        SBWrapper.threadPool.execute { processImageOnThread(args, delegate) }
    }

    private fun processImageFileOnThread(
        args: SBDApplyImageFiltersOnImageFileArgs,
        delegate: SBResultDelegate
    ) {
        runCatching {
            val src = args.imageFileUri.toValidUri()
            // When overwrite is set, the source file itself is the destination and its content is
            // replaced. AndroidX toFile accepts only file-scheme URIs.
            val dst =
                if (args.overwrite) src.toFile()
                else SBDStorageUtils.buildImageFilePathInDirectory(SBStorageUtils.filteredImagesDirectory)

            src.toImageRef().use { ref ->
                val processor = ImageProcessor(ref)
                args.filters.forEach { filter -> processor.applyFilter(filter) }
                // getOrThrow turns a failed save into an exception, so no URI is sent for a file
                // that was not written.
                processor.saveProcessedImage(dst.path, args.saveOptions).getOrThrow()
                // The result is the destination's URI string, which is the input file's own URI
                // when overwriting.
                delegate.sendResultOnMainThread(dst.toUri().toString())
            }
        }.onFailure {
            delegate.sendFailureOnMainThread(it)
        }
    }

    private fun runApplyFiltersOnImageFile(
        argsAsJson: JSONObject,
        delegate: SBResultDelegate
    ) {
        val args = argsAsJson.deserialize(SBDApplyImageFiltersOnImageFileArgs::class.java)
        SBWrapper.threadPool.execute { processImageFileOnThread(args, delegate) }
    }
}

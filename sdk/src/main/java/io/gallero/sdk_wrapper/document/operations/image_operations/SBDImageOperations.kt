/*
 * Exposes document-module image operations to a JSON-based caller: each public entry point first
 * obtains license info and stops early if none is available. The image-reference, snapshot and
 * data calls are passed straight to SBImageOperations together with that license. Rotate, resize
 * and crop, in both in-memory and file forms, run inside SBWrapper.runFunction, which calls a
 * dispatch method. The dispatch method deserializes typed arguments on the calling thread and
 * hands the work to SBWrapper.threadPool. There, a process method runs ImageProcessor and reports
 * exactly one success or one failure to the delegate through the main-thread helpers.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.utils.SBDStorageUtils
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.toValidUri
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.image_operations.SBImageOperations
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object SBDImageOperations {

    @JvmStatic
    fun getImageData(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        // When no license info comes back, the let block is skipped, so this method neither
        // forwards the request nor sends anything to the delegate itself.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.getImageData(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun rotateImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // Only the processing operations below go through SBWrapper.runFunction; the pass-through
        // operations hand the license to SBImageOperations instead.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                dispatchRotateImage(argsAsJson, resultDelegate)
            }
        }
    }

    @JvmStatic
    fun rotateImageFile(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                dispatchRotateImageFile(argsAsJson, resultDelegate)
            }
        }
    }

    @JvmStatic
    fun resizeImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                dispatchResizeImage(argsAsJson, resultDelegate)
            }
        }
    }

    @JvmStatic
    fun resizeImageFile(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                dispatchResizeImageFile(argsAsJson, resultDelegate)
            }
        }
    }

    @JvmStatic
    fun cropImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                dispatchCropImage(argsAsJson, resultDelegate)
            }
        }
    }

    @JvmStatic
    fun cropImageFile(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBWrapper.runFunction(licenseInfo, resultDelegate) {
                dispatchCropImageFile(argsAsJson, resultDelegate)
            }
        }
    }

    /**
     * The imageRef* methods from here down only add the license lookup, and all JSON parsing
     * happens in SBImageOperations.
     */
    @JvmStatic
    fun imageRefDeserialize(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefDeserialize(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun imageRefSerialize(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefSerialize(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun imageRefFromImageFileUri(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefFromImageFileUri(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun imageRefFromEncodedBuffer(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefFromEncodedBuffer(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun imageRefHibernate(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefHibernate(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun imageRefClear(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefClear(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun imageRefInfo(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefInfo(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun imageRefSaveImage(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefSaveImage(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun imageRefEncodeImage(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefEncodeImage(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    @JvmStatic
    fun imageRefRelease(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.imageRefRelease(licenseInfo, paramsAsJSON, resultDelegate)
        }
    }

    /**
     * Takes no JSON parameters, so only the license and delegate are forwarded.
     */
    @JvmStatic
    fun makeSnapshot(resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.makeSnapshot(licenseInfo, resultDelegate)
        }
    }

    @JvmStatic
    fun releaseAllImageRefs(resultDelegate: SBResultDelegate) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { licenseInfo ->
            SBImageOperations.releaseAllImageRefs(licenseInfo, resultDelegate)
        }
    }

    /**
     * Runs on a thread-pool worker and produces a serialized image reference instead of a file, so
     * the rotated image stays in memory.
     */
    private fun processRotateImage(
        args: SBDRotateImageArgs,
        delegate: SBResultDelegate
    ) {
        try {
            // The inner use closes the input image reference once the processed reference has been
            // produced. If processedImageRef returns null, the elvis operator throws
            // ImageProcessingFailed tagged with this operation's name, and the catch below reports
            // it. The outer use then closes the new reference after it has been serialized.
            val adjustedImageResultAsJson = (args.image.imageRef.use {
                ImageProcessor(it)
                    .rotate(args.rotation)
                    .processedImageRef()
            } ?: throw SBWrapperError.ImageProcessingFailed(functionName = "rotateImage")).use {
                // REFERENCE mode serializes a reference to the image rather than its pixels, and
                // the JSON is built before the outer use closes the reference.
                it.toJson(ImageSerializationMode.REFERENCE)
            }
            SBResultDelegate.sendResultOnMainThread(
                delegate = delegate,
                result = adjustedImageResultAsJson
            )
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(
                delegate = delegate,
                throwable = error
            )
        }
    }

    /**
     * Deserialization runs on the caller's thread inside runFunction, so malformed JSON throws
     * before any work is queued. Only the image work moves to the pool.
     */
    private fun dispatchRotateImage(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args: SBDRotateImageArgs = argsAsJson.deserialize(SBDRotateImageArgs::class.java)
        SBWrapper.threadPool.execute { processRotateImage(args, delegate) }
    }

    /**
     * File variant: reads the image from a URI, writes the rotated result to disk and returns the
     * target file's URI string.
     */
    private fun processRotateImageFile(args: SBDRotateImageFileArgs, delegate: SBResultDelegate) {
        try {
            val srcFileUri = args.imageFileUri.toValidUri()
            // With overwrite true, the output path is the source file itself, via toFile, which
            // requires a file-scheme URI. Otherwise a new path is built inside the rotated-images
            // directory, so the source stays untouched.
            val targetImageFile: File = if (args.overwrite) {
                srcFileUri.toFile()
            } else {
                SBDStorageUtils.buildImageFilePathInDirectory(SBStorageUtils.rotatedImagesDirectory)
            }
            // The source is loaded into an image reference that use closes even if saving fails.
            // getOrThrow turns an unsuccessful save result into an exception for the catch block.
            srcFileUri.toImageRef().use {
                ImageProcessor(it)
                    .rotate(args.rotation)
                    .saveProcessedImage(targetImageFile.path, saveOptions = args.saveOptions)
                    .getOrThrow()
            }
            // The result is always the file URI of the written target, so with overwrite true it
            // equals the source's file URI.
            val imageFileUri = Uri.fromFile(targetImageFile).toString()
            SBResultDelegate.sendResultOnMainThread(delegate = delegate, result = imageFileUri)
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate = delegate, throwable = error)
        }
    }

    /**
     * Same split as the other dispatch methods: parsing SBDRotateImageFileArgs happens
     * synchronously, and file I/O and processing run on SBWrapper.threadPool.
     */
    private fun dispatchRotateImageFile(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args: SBDRotateImageFileArgs = argsAsJson.deserialize(SBDRotateImageFileArgs::class.java)
        SBWrapper.threadPool.execute { processRotateImageFile(args, delegate) }
    }

    /**
     * Same structure as processRotateImage, but scales the image with args.maxSize narrowed
     * through toInt() before ImageProcessor.resize receives it.
     */
    private fun processResizeImage(
        args: SBDResizeImageArgs,
        delegate: SBResultDelegate
    ) {
        try {
            // A null processedImageRef is reported as ImageProcessingFailed named "resizeImage".
            // Both the input and output references are closed by the two use calls.
            val resizedImageResultAsJson = (args.image.imageRef.use {
               ImageProcessor(it)
                   .resize(args.maxSize.toInt())
                   .processedImageRef()
            } ?: throw SBWrapperError.ImageProcessingFailed(functionName = "resizeImage"))
                .use { it.toJson(ImageSerializationMode.REFERENCE) }
            SBResultDelegate.sendResultOnMainThread(delegate = delegate, result = resizedImageResultAsJson)
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(delegate = delegate, throwable = error)
        }
    }

    /**
     * Argument parsing errors surface synchronously from here rather than through the delegate's
     * failure path.
     */
    private fun dispatchResizeImage(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args: SBDResizeImageArgs = argsAsJson.deserialize(SBDResizeImageArgs::class.java)
        SBWrapper.threadPool.execute { processResizeImage(args, delegate) }
    }

    /**
     * Mirrors processRotateImageFile: overwrite decides between replacing the source and creating
     * a file in the resized-images directory, and maxSize is again narrowed with toInt().
     */
    private fun processResizeImageFile(args: SBDResizeImageFileArgs, delegate: SBResultDelegate) {
        try {
            val srcFileUri = args.imageFileUri.toValidUri()
            val targetImageFile: File = if (args.overwrite) {
                srcFileUri.toFile()
            } else {
                SBDStorageUtils.buildImageFilePathInDirectory(SBStorageUtils.resizedImagesDirectory)
            }
            // Resize and save happen while the source reference is open, and use releases it
            // whether or not getOrThrow throws.
            srcFileUri.toImageRef().use {
                ImageProcessor(it)
                    .resize(args.maxSize.toInt())
                    .saveProcessedImage(targetImageFile.path, saveOptions = args.saveOptions)
                    .getOrThrow()
            }
            val imageFileUri = Uri.fromFile(targetImageFile).toString()
            SBResultDelegate.sendResultOnMainThread(delegate = delegate, result = imageFileUri)
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(
                delegate = delegate,
                throwable = error
            )
        }
    }

    /**
     * Schedules the file-based resize on the shared pool after parsing its arguments on the
     * calling thread.
     */
    private fun dispatchResizeImageFile(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args: SBDResizeImageFileArgs = argsAsJson.deserialize(SBDResizeImageFileArgs::class.java)
        SBWrapper.threadPool.execute { processResizeImageFile(args, delegate) }
    }

    /**
     * Crops to args.polygon, passing args.documentCropOptimization to ImageProcessor.crop, and
     * returns the cropped in-memory image as reference-mode JSON.
     */
    private fun processCropImage(
        args: SBDCropImageArgs,
        delegate: SBResultDelegate
    ) {
        try {
            // As with rotate and resize, a null cropped reference becomes ImageProcessingFailed
            // named "cropImage" rather than a null result sent to the delegate.
            val croppedImageResultAsJson = (args.image.imageRef.use {
               ImageProcessor(it)
                   .crop(args.polygon, args.documentCropOptimization)
                   .processedImageRef()
            } ?: throw SBWrapperError.ImageProcessingFailed(functionName = "cropImage"))
                .use { it.toJson(ImageSerializationMode.REFERENCE) }
            SBResultDelegate.sendResultOnMainThread(delegate = delegate, result = croppedImageResultAsJson)
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(
                delegate = delegate,
                throwable = error
            )
        }
    }

    private fun dispatchCropImage(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args: SBDCropImageArgs = argsAsJson.deserialize(SBDCropImageArgs::class.java)
        SBWrapper.threadPool.execute { processCropImage(args, delegate) }
    }

    /**
     * File-based crop: overwrite true writes over the source path, otherwise a new file in the
     * cropped-images directory receives the result, whose URI string is sent back.
     */
    private fun processCropImageFile(args: SBDCropImageFileArgs, delegate: SBResultDelegate) {
        try {
            val srcFileUri = args.imageFileUri.toValidUri()
            val targetImageFile: File = if (args.overwrite) {
                srcFileUri.toFile()
            } else {
                SBDStorageUtils.buildImageFilePathInDirectory(SBStorageUtils.croppedImagesDirectory)
            }
            // The polygon and optimization values go to crop unchanged; any save failure is
            // rethrown by getOrThrow and reported as a failure.
            srcFileUri.toImageRef().use {
                ImageProcessor(it)
                    .crop(args.polygon, args.documentCropOptimization)
                    .saveProcessedImage(targetImageFile.path, saveOptions = args.saveOptions)
                    .getOrThrow()
            }
            val imageFileUri = Uri.fromFile(targetImageFile).toString()
            SBResultDelegate.sendResultOnMainThread(delegate = delegate, result = imageFileUri)
        } catch (error: Throwable) {
            SBResultDelegate.sendFailureOnMainThread(
                delegate = delegate,
                throwable = error
            )
        }
    }

    /**
     * Parses SBDCropImageFileArgs on the caller's thread, then queues processCropImageFile, so the
     * delegate always hears back from the main-thread helpers once the work has been scheduled.
     */
    private fun dispatchCropImageFile(argsAsJson: JSONObject, delegate: SBResultDelegate) {
        val args: SBDCropImageFileArgs = argsAsJson.deserialize(SBDCropImageFileArgs::class.java)
        SBWrapper.threadPool.execute { processCropImageFile(args, delegate) }
    }

}

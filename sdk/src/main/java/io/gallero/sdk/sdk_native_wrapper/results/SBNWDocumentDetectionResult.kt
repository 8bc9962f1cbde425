package io.gallero.sdk.sdk_native_wrapper.results

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF

import androidx.core.net.toUri

import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWBitmapHelper
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils

// class for passing the results of document detection
class SBNWDocumentDetectionResult(
    val sdkDetectionResult: DocumentDetectionResult,
    polygon: List<PointF>?,
    var documentImage: Bitmap?
) {
    // list of corners positions in the original image
    val polygon = polygon?.takeIf { it.isNotEmpty() }?.toMutableList() ?: mutableListOf()

    // URI of the stored document image with rotation applied
    var processedImageUri: String? = null

    // apply rotation and store the image as a file
    fun applyExifRotationAndStoreUri(
        context: Context,
        imageFileUri: String
    ) {
        // Does nothing when there is no document image, so processedImageUri stays null.
        documentImage?.let { bitmap ->
            val processedBitmap = SBNWBitmapHelper.handleImageRotation(
                context = context,
                inputFileUri = imageFileUri,
                bitmap = bitmap,
            )
            // Stores the rotation-corrected bitmap, not the original document image, using the
            // shared page image quality.
            val file = SBNWStorageUtils.storeImageAsFile(
                bitmap = processedBitmap,
                imageQuality = SBNWOperations.pageStorageSettings.imageQuality,
                context = context
            )
            // A failed store throws instead of leaving the URI null. A null processedImageUri
            // therefore only means there was no document image.
            file?.toUri()?.let {
                this.processedImageUri = it.toString()
            } ?: throw SBNWCommonExceptions.SBSDKFunctionError("Cannot store detected document image: $imageFileUri")
        }
    }
}

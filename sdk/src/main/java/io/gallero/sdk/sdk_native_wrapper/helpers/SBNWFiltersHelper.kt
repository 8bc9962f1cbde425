/*
 * Loads an image from a URI, turns each filter description map into a ParametricFilter, runs them
 * through one ImageProcessor and saves the result as a file whose URI is returned. Failures while
 * processing or saving are raised as SBSDKFunctionError instead of being returned as null.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils

object SBNWFiltersHelper {

    @Throws(SBNWCommonExceptions.SBSDKFunctionError::class, SBNWCommonExceptions.SBSDKInvalidJSON::class)
    fun applyImageFilters(imageFileUri: String, filters: List<Map<String, Any>>): Uri {
        val bitmap = SBNWBitmapHelper.loadImage(imageFileUri)
        val parametricFilters = filters.map { ParametricFilter(it) }
        val filteredBitmap = applyImageFilters(bitmap, parametricFilters)
        // Image quality comes from the shared page storage settings; a null from storeImageAsFile
        // becomes the exception below.
        val saveImageAsFileResult = SBNWStorageUtils.storeImageAsFile(filteredBitmap, SBNWOperations.pageStorageSettings.imageQuality)?.let {
            Uri.fromFile(it)
        }
        return saveImageAsFileResult ?: throw SBNWCommonExceptions.SBSDKFunctionError("Unexpected error while saving the filtered image (source: $imageFileUri)")
    }

    private fun applyImageFilters(bitmap: Bitmap, parametricFilters: List<ParametricFilter>): Bitmap {
        val imageProcessor = ImageProcessor(bitmap)
        // Filters are applied in list order on the same processor. With an empty list, the
        // unfiltered bitmap is still returned and saved.
        parametricFilters.forEach {
            imageProcessor.applyFilter(it)
        }
        return imageProcessor.processedBitmap().getOrNull() ?: throw SBNWCommonExceptions.SBSDKFunctionError("An unexpected error occurred while trying to apply filters to the given image")
    }

}

/*
 * Applies image filters either to an image file, returning the new file URI as a string, or to a
 * page map through the SDK page processor, returning the processed page converted back to JSON.
 * Filter maps are handed to SBNWFiltersHelper for files or turned into ParametricFilter objects
 * for pages.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPage
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWFiltersHelper

object SBNWFilterOperations {

    fun applyImageFilters(imageFileUri: String, filters: List<Map<String, Any>>): Map<String, Any> =
        mapOf(
            "imageFileUri" to SBNWFiltersHelper.applyImageFilters(imageFileUri, filters).toString()
        )

    fun applyImageFiltersOnPage(jsonPage: Map<String, Any?>, filters: List<Map<String, Any>>): Map<String, Any?> {
        // An empty filter list becomes a single LegacyFilter built from ImageFilterType.NONE's
        // code, so applyFilter always receives at least one filter.
        val parametricFilters = filters.takeIf { it.isNotEmpty() }?.map { ParametricFilter.invoke(it) }
            ?: listOf(LegacyFilter(ImageFilterType.NONE.code))

        return try {
            SBNWOperations.internalSdk
                .createPageProcessor()
                .applyFilter(jsonPage.toSdkPage(), parametricFilters)
                .toJson()
        } catch (err: FileAccessException) {
            // A FileAccessException from the processor is rethrown as SBSDKFunctionError, telling
            // the caller to run document detection on the page first.
            throw SBNWCommonExceptions.SBSDKFunctionError("Cannot apply filter to the given page. Make sure you have performed document detection on it beforehand.")
        }
    }

}

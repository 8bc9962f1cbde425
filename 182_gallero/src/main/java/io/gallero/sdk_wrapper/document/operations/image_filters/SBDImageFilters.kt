/*
 * Applies parametric image filters to an image file or to a page given as JSON, and replies
 * through a result delegate. Both public entry points first fetch license info and return early
 * when none comes back. They then decode their input inside SBWrapper.runFunction and pass the
 * filtering to SBWrapper.threadPool. The result therefore arrives asynchronously, through
 * sendSuccessOnMainThread or sendFailureOnMainThread. For the image path, the bitmap is decoded on
 * the calling thread, then filtered and written to the filtered-images directory by the background
 * helper, which recycles the bitmap at the end.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import android.graphics.Bitmap
import io.gallero.sdk.common.toMap
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONObject

object SBDImageFilters {
    @JvmStatic
    fun applyFiltersOnImage(
        imageFileUri: String,
        parametricFilters: List<JSONObject>,
        resultDelegate: SBResultDelegate
    ) {
        // When no license info comes back, nothing further runs, and any reply in that case is
        // left to getLicenseInfoOrReject.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return


        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val uri = imageFileUri.toValidUriOrNull()
            val bitmap = uri?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)

            // An invalid URI and an image that cannot be decoded both end up here, because either
            // one leaves bitmap null.
            if (bitmap == null) {
                throw SBExceptions.SBWrapperUriParsingError()
            }

            val imageFilters = parametricFilters.map {
                ParametricFilter(it.toMap())
            }
            // From here on, the worker owns the decoded bitmap and is responsible for recycling
            // it.
            SBWrapper.threadPool.execute {
                applyFiltersAndReply(bitmap, resultDelegate, imageFilters)
            }
        }
    }

    private fun applyFiltersAndReply(
        bitmap: Bitmap,
        resultDelegate: SBResultDelegate,
        imageFilters: List<ParametricFilter>
    ) {
        try {
            val imageProcessor = ImageProcessor(bitmap)
            imageFilters.forEach {
                imageProcessor.applyFilter(it)
            }
            // If processedBitmap or storeAsFile returns null, fileUri stays null, and the
            // exception below reports it.
            val fileUri =
                imageProcessor.processedBitmap()?.storeAsFile(SBStorageUtils.filteredImagesDirectory)
            val result = fileUri?.let {
                SBDImageFiltersOnImageResult(
                    imageFileUri = fileUri.toString()
                )
            }
            if (result == null) {
                throw SBExceptions.SBWrapperBaseRuntimeException("An unexpected error occurred while trying to apply filters to the given image")
            }

            resultDelegate.sendSuccessOnMainThread(result.toJSONObject(SBWrapper.gson))
        } catch (e: Exception) {
            // Any exception, including the one thrown above, is sent back as a failure on the main
            // thread.
            resultDelegate.sendFailureOnMainThread(e)
        } finally {
            // The bitmap is recycled after both success and failure, so it must not be used once
            // this method returns.
            bitmap.recycle()
        }
    }

    @JvmStatic
    fun applyFiltersOnPage(
        pageAsJson: JSONObject,
        parametricFilters: List<JSONObject>,
        resultDelegate: SBResultDelegate
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val page = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)
            // With an empty filter list, a single NONE legacy filter is passed in place of an
            // empty list.
            val imageFilters = if (parametricFilters.isEmpty()) {
                listOf(LegacyFilter(ImageFilterType.NONE.code))
            } else {
                parametricFilters.map {
                    ParametricFilter(it.toMap())
                }
            }

            SBWrapper.threadPool.execute {
                try {
                    // If Gson produced no page, the !! throws here, and the catch reports it as a
                    // failure.
                    val updatedPage = SBDWrapper.legacyPageProcessor.applyFilter(page!!, imageFilters)
                    resultDelegate.sendSuccessOnMainThread(
                        updatedPage.toJSONObject(SBWrapper.gson)
                    )
                } catch (e: Exception) {
                    resultDelegate.sendFailureOnMainThread(e)
                }
            }
        }
    }
}

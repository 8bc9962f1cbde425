/*
 * Maps JSON and URI arguments onto the legacy page file storage and page processor, which covers
 * creating a page from an image, removing or rotating a page, replacing its document image,
 * echoing pages back and listing stored page previews. Each delegate-facing call first fetches
 * license info and returns early without it. It then runs its work through SBWrapper.runFunction,
 * parses pages from JSON with the shared gson instance and answers on the main thread. Calls that
 * take an image decode the URI through the application content resolver before touching storage.
 * getAllStoredPages is the one synchronous call and returns a list instead of using a delegate.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.page.PageImageSource
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.getStringOrDefault
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.extensions.withHash
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDLegacyPage {
    @JvmStatic
    fun createPage(imageUri: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        val action = object : () -> Unit {
            @Throws(java.lang.Exception::class)
            override fun invoke() {
                // A null from either URI validation or decoding ends in SBWrapperUriParsingError
                // being thrown out of invoke.
                val bitmap = imageUri.toValidUriOrNull()
                        ?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)

                if (bitmap == null) {
                    throw SBExceptions.SBWrapperUriParsingError()
                }

                // add stores the bitmap and hands back the new page id, and the bitmap is recycled
                // right after, so nothing below may read it.
                val id = SBDWrapper.legacyPageFileStorage.add(bitmap)
                bitmap.recycle()

                // The page starts with an empty polygon, ERROR_NOTHING_DETECTED as its status and
                // IMPORTED as its source.
                val result = Page(
                        pageId = id,
                        polygon = emptyList(),
                        detectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                        imageSource = PageImageSource.IMPORTED
                )

                resultDelegate.sendSuccessOnMainThread(SBWrapper.gson.toJSONObject(result))
            }
        }

        SBWrapper.runFunction(licenseInfo, resultDelegate) { action() }
    }

    @JvmStatic
    fun removePage(pageAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        object : () -> Unit {
            override fun invoke() {
                val page = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)
                // The Boolean from remove picks the branch: true sends an empty success, and false
                // sends a failure string naming the id.
                if (SBDWrapper.legacyPageFileStorage.remove(page.pageId)) {
                    resultDelegate.sendSuccessOnMainThread()
                } else {
                    resultDelegate.sendFailureOnMainThread("Cannot remove page with id: ${page.pageId}")
                }

            }
        }.let { SBWrapper.runFunction(licenseInfo, resultDelegate) { it() } }
    }

    @JvmStatic
    fun rotatePage(pageAsJson: JSONObject, arbitraryRotation: Int, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        object : () -> Unit {
            override fun invoke() {
                val page = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)
                // The page returned by the processor is the result, and arbitraryRotation is
                // passed through unchanged.
                val result = SBDWrapper.legacyPageProcessor.rotate(page!!, arbitraryRotation)

                resultDelegate.sendSuccessOnMainThread(SBWrapper.gson.toJSONObject(result))
            }
        }.let { SBWrapper.runFunction(licenseInfo, resultDelegate) { it() } }
    }

    @JvmStatic
    fun setDocumentImage(pageAsJson: JSONObject, imageFileUri: String, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        val action = object : () -> Unit {
            @Throws(java.lang.Exception::class)
            override fun invoke() {
                // The page is parsed before the image is decoded, so malformed page JSON fails
                // before any decoding starts.
                val page = SBWrapper.gson.fromJson(pageAsJson.toString(), Page::class.java)

                val bitmap = imageFileUri.toValidUriOrNull()
                        ?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)

                if (bitmap == null) {
                    throw SBExceptions.SBWrapperUriParsingError()
                }

                // The storage writes run on the thread pool, apart from the runFunction call.
                SBWrapper.threadPool.execute {
                    storeImageAndNotify(
                            bitmap!!,
                            page,
                            pageAsJson,
                            resultDelegate
                    )
                }
            }

            private fun storeImageAndNotify(
                    bitmap: Bitmap,
                    page: Page,
                    pageAsJson: JSONObject,
                    resultDelegate: SBResultDelegate
            ) {
                try {
                    // The image is stored as the DOCUMENT file of the existing page id. Both URIs
                    // are then read back and put into the caller's own JSON object, which is
                    // changed in place and sent as the success payload.
                    SBDWrapper.legacyPageFileStorage.setImageForId(bitmap, page.pageId, PageFileType.DOCUMENT)
                    pageAsJson.put("documentImageFileUri", SBDWrapper.legacyPageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).withHash())
                    pageAsJson.put("documentPreviewImageFileUri", SBDWrapper.legacyPageFileStorage.getPreviewImageURI(page.pageId, PageFileType.DOCUMENT).withHash())
                    resultDelegate.sendSuccessOnMainThread(pageAsJson)
                } catch (e: Exception) {
                    resultDelegate.sendFailureOnMainThread(e)
                } finally {
                    // Recycling in finally frees the decoded bitmap on both success and failure.
                    bitmap.recycle()
                }
            }
        }

        SBWrapper.runFunction(licenseInfo, resultDelegate) { action() }
    }

    @JvmStatic
    fun refreshImageUris(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        object : () -> Unit {
            override fun invoke() {
                // The arguments JSON must carry a pages list, which is parsed into Page objects
                // and wrapped unchanged in the result.
                val arguments = SBWrapper.gson.fromJson(
                        argsAsJson.toString(),
                        SBDLegacyPageRefreshImageUrisArguments::class.java
                )
                val refreshedPages = arguments.pages

                SBDLegacyPageRefreshImageUrisResult(refreshedPages).let {
                    resultDelegate.sendSuccessOnMainThread(SBWrapper.gson.toJSONObject(it))
                }
            }
        }.let { SBWrapper.runFunction(licenseInfo, resultDelegate) { it() } }
    }

    /**
     * This is a synchronous lookup with no delegate. It yields an empty list when license info is
     * absent or isValid is not true, with null counting as not valid, and otherwise one pair of
     * page id and preview URI for each stored page.
     */
    fun getAllStoredPages(): List<Pair<String, Uri>> =
            SBDWrapper.getLicenseInfoOrReject(null)?.let { licenseInfo ->
                if (licenseInfo.isValid == true) {
                    SBDWrapper.legacyPageFileStorage.getStoredPages()
                            .map { pageId ->
                                val pageJson = SBWrapper.gson.toJSONObject(Page(pageId))
                                // The fallback is evaluated eagerly, so optString is used; it
                                // gives an empty string when "originalPreviewImageFileUri" is
                                // absent instead of throwing.
                                val value = pageJson.getStringOrDefault(
                                        "documentPreviewImageFileUri",
                                        pageJson.optString("originalPreviewImageFileUri")
                                )
                                pageId to Uri.parse(value)
                            }
                } else listOf()
            }
                    ?: listOf()
}

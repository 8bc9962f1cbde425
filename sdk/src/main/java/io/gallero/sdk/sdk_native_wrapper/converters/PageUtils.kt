/*
 * Converts SDK Page objects to string-keyed maps for the native wrapper and back.
 * jsonFromSnappedPage reads page fields and resolves image URIs through a page file storage.
 * jsonFromExtractedPage builds on that map and fills the document image URIs with the original
 * ones when no document image file exists. createPageFromJson rebuilds a Page, throwing
 * SBSDKInvalidJSON for missing or mistyped required fields. The nested Keys object supplies the
 * key strings for both directions.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.graphics.PointF
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.common.toMap
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKInvalidJSON
import io.gallero.sdk.ui.view.camera.configuration.json.toJson
import java.io.File

internal object PageUtils {
    /**
     * Calls supplier and returns its result only when the receiver is false; on true it returns
     * null without calling it. Here it is used only for its side effect.
     */
    fun <T> Boolean.ifFalse(supplier: () -> T): T? {
        if (! this) {
            return supplier()
        }
        return null
    }

    fun jsonFromExtractedPage(nativePage: Page): Map<String, Any?> {
        val page = jsonFromSnappedPage(nativePage).toMutableMap()
        // Both URIs were stored by jsonFromSnappedPage; the cast throws if either entry is not a
        // String.
        val originalImageFileUri = page[Keys.originalImageUri] as String
        val originalPreviewImageFileUri = page[Keys.originalPreviewImageFileUri] as String

        page[Keys.filter] = nativePage.filter.name
        page[Keys.parametricFilters] = nativePage.parametricFilters.map { it.toJson().toMap() }

        // Fall back to the original images when no document images exist
        page.containsKey(Keys.docOriginalImageUri).ifFalse {
            page[Keys.docOriginalImageUri] = originalImageFileUri
        }

        page.containsKey(Keys.docPreviewImageUri).ifFalse {
            page[Keys.docPreviewImageUri] = originalPreviewImageFileUri
        }
        return page
    }

    fun jsonFromSnappedPage(nativePage: Page): Map<String, Any?> {
        // A new storage is created on every call and is used only to resolve image and preview
        // URIs from the page id.
        val storage = SBNWOperations.internalSdk.createPageFileStorage()

        val page = mutableMapOf<String, Any?>()
        val pageId = nativePage.pageId

        page[Keys.pageId] = pageId
        page[Keys.detectionResult] = nativePage.detectionStatus.toJson()
        page[Keys.pageImageSource] = nativePage.pageImageSource.toJson()
        page[Keys.polygon] = nativePage.polygon.toJson()

        page[Keys.filter] = nativePage.filter.name
        page[Keys.parametricFilters] = nativePage.parametricFilters.map { it.toJson().toMap() }

        val originalImageFileUri = storage.getImageURI(pageId, PageFileType.ORIGINAL)
        page[Keys.originalImageUri] = originalImageFileUri.withHash()

        val originalPreviewImageFileUri = storage.getPreviewImageURI(pageId, PageFileType.ORIGINAL)
        page[Keys.originalPreviewImageFileUri] = originalPreviewImageFileUri.withHash()

        // There are not always document images for a page.
        val documentImageUri = storage.getImageURI(pageId, PageFileType.DOCUMENT)
        // The document keys are set only when the URI's path names an existing regular file; a
        // null path counts as missing, so extracted pages then fall back to the originals.
        if (documentImageUri.path?.let { File(it).isFile } == true) {
            page[Keys.docOriginalImageUri] = documentImageUri.withHash()
            page[Keys.docPreviewImageUri] = storage.getPreviewImageURI(pageId, PageFileType.DOCUMENT).withHash()
        }

        // The key is left out when the size limit's JSON form is null.
        nativePage.documentImageSizeLimit.toJson()?.let {
            page[Keys.documentImageSizeLimit] = it
        }

        return page
    }

    fun createPageFromJson(pageJson: Map<String, Any?>): Page {
        // A missing or non-string pageId, or a missing or non-list polygon, fails with
        // SBSDKInvalidJSON.
        val pageId = (pageJson[Keys.pageId] as? String) ?: throw SBSDKInvalidJSON()
        val polygonJson = (pageJson[Keys.polygon] as? List<*>) ?: throw SBSDKInvalidJSON()

        val polygon = mutableListOf<PointF>()
        polygonJson.forEach {
            // Each entry must be a map with numeric x and y, so 1 becomes 1.0f; a non-map entry
            // throws ClassCastException, not SBSDKInvalidJSON.
            val pointJson = it as Map<*, *>
            val x = (pointJson[Keys.pointX] as? Number)?.toFloat() ?: throw SBSDKInvalidJSON()
            val y = (pointJson[Keys.pointY] as? Number)?.toFloat() ?: throw SBSDKInvalidJSON()
            polygon.add(PointF(x, y))
        }

        // An absent or null detectionResult makes this cast throw. An empty string gives
        // ERROR_NOTHING_DETECTED; any other text must exactly match an enum constant name, or
        // valueOf throws IllegalArgumentException.
        val jsDetectionResult = pageJson[Keys.detectionResult] as String
        val detectionStatus = if ("" == jsDetectionResult) { DocumentDetectionStatus.ERROR_NOTHING_DETECTED } else { DocumentDetectionStatus.valueOf(jsDetectionResult) }
        val filter = (pageJson[Keys.filter] as? String).toSdkFilterType()
        // A missing or non-list value gives an empty list, and each entry is cast to a
        // string-keyed map without a check.
        val parametricFilters = (pageJson[Keys.parametricFilters] as? List<*>)?.map { @Suppress("UNCHECKED_CAST") ParametricFilter(it as Map<String, Any?>) } ?: emptyList()
        val documentImageSizeLimit = reactMapToNativePageSize(pageJson[Keys.documentImageSizeLimit] as? Map<*, *>)

        // Image URIs and pageImageSource are not read back from the map; only these fields form
        // the Page.
        return Page(
                pageId = pageId,
                polygon = polygon,
                detectionStatus = detectionStatus,
                filter = filter,
                parametricFilters = parametricFilters,
                documentImageSizeLimit = documentImageSizeLimit,
        )
    }

    /**
     * Constant names can differ from their values: originalImageUri holds "originalImageFileUri",
     * and the value is what appears in the maps.
     */
    object Keys {
        const val pageId = "pageId"
        const val detectionResult = "detectionResult"
        const val pageImageSource = "pageImageSource"
        const val polygon = "polygon"
        const val filter = "filter"
        const val parametricFilters = "parametricFilters"
        const val documentImageSizeLimit = "documentImageSizeLimit"
        const val originalImageUri = "originalImageFileUri"
        const val originalPreviewImageFileUri = "originalPreviewImageFileUri"
        const val docOriginalImageUri = "documentImageFileUri"
        const val docPreviewImageUri = "documentPreviewImageFileUri"

        const val sizeLimitWidth = "width"
        const val sizeLimitHeight = "height"

        const val pointX = "x"
        const val pointY = "y"
    }

    // Without a size limit in the JSON the default page size is used
    private fun reactMapToNativePageSize(sizeLimitJson: Map<*, *>?): Page.Size {
        if (sizeLimitJson == null) return Page.Size()

        val width = sizeLimitJson[Keys.sizeLimitWidth] as? Number ?: throw SBSDKInvalidJSON()
        val height = sizeLimitJson[Keys.sizeLimitHeight] as? Number ?: throw SBSDKInvalidJSON()
        // Once the map is present, width and height are both required; toInt truncates fractions,
        // so 1024.9 becomes 1024.
        return Page.Size(width.toInt(), height.toInt())
    }
}

/*
 * Converts legacy pages to and from maps, picking the serialization helper from the page's image
 * source. A page size is serialized only when at least one dimension differs from Int.MAX_VALUE.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.page.PageImageSource

/**
 * Serializes the [Page] object to a map.
 */
internal fun Page.toJson(): Map<String, Any?> {
    // Only UNDEFINED uses the extracted-page form; the snap sources, and any other source through
    // the else branch, use the snapped-page form.
    return when (pageImageSource) {
        PageImageSource.UNDEFINED -> PageUtils.jsonFromExtractedPage(this)
        PageImageSource.MANUAL_SNAP,
        PageImageSource.AUTO_SNAP,
        PageImageSource.CAMERA_FRAME -> PageUtils.jsonFromSnappedPage(this)
        else -> PageUtils.jsonFromSnappedPage(this)
    }
}

/**
 * Serializes the map to the [Page] object.
 */
internal fun Map<String, Any?>.toSdkPage(): Page {
    return PageUtils.createPageFromJson(this)
}


internal fun Page.Size.toJson(): Map<String, Any>? {
    // Returns null only when both dimensions equal Int.MAX_VALUE. For example, width Int.MAX_VALUE
    // with height 800 still yields a map.
    return if (width == Int.MAX_VALUE && height == Int.MAX_VALUE) null
    else mapOf(
        "width" to width,
        "height" to height
    )
}

private fun PageImageSource.toJson() =
    when (this) {
        PageImageSource.UNDEFINED -> "UNDEFINED"
        PageImageSource.CAMERA_FRAME -> "CAMERA_FRAME"
        PageImageSource.MANUAL_SNAP -> "MANUAL_SNAP"
        PageImageSource.AUTO_SNAP -> "AUTO_SNAP"
        // IMPORTED is written as "IMPORT", not its enum name, and unlisted sources become
        // "UNKNOWN".
        PageImageSource.IMPORTED -> "IMPORT"
        else ->"UNKNOWN"
    }

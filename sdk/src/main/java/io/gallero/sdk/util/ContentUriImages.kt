package io.gallero.sdk.util

import android.content.ContentResolver
import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.ImageRef

/**
 * Loads the images of the `content://` URIs in [uris] (other schemes are left to the caller) in
 * their order; a URI that can't be read or decoded makes the whole call an IoError.
 */
fun ContentResolver.filterContentUrisAndConvertToImageRefs(
    uris: List<Uri>,
    options: BufferImageLoadOptions = BufferImageLoadOptions(),
): Result<List<ImageRef>> {
    val images = ArrayList<ImageRef>()
    for (uri in uris.filter { it.scheme == ContentResolver.SCHEME_CONTENT }) {
        val bytes = try {
            openInputStream(uri)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
        val image = bytes?.let { ImageRef.fromEncodedBuffer(it, options) }
        if (image?.uniqueId == null) {
            images.forEach { it.close() }
            return Result.IoError("Can't load the image of $uri")
        }
        images += image
    }
    return Result.Success(images)
}

/** The same, called with the resolver as its first argument. */
@JvmName("filterContentUrisAndConvertToImageRefsOf")
fun filterContentUrisAndConvertToImageRefs(
    contentResolver: ContentResolver,
    uris: List<Uri>,
    options: BufferImageLoadOptions = BufferImageLoadOptions(),
): Result<List<ImageRef>> = contentResolver.filterContentUrisAndConvertToImageRefs(uris, options)

/**
 * The images of [this] in its order: each `content://` URI takes the next of [contentImageRefs] (as
 * [filterContentUrisAndConvertToImageRefs] loaded them), any other URI is loaded from its path by [load];
 * a URI without a path is dropped.
 */
fun List<Uri>.imageRefsInOrder(contentImageRefs: List<ImageRef>, load: (String) -> ImageRef): List<ImageRef> {
    val contentRefs = contentImageRefs.iterator()
    return mapNotNull { uri -> if (uri.scheme == ContentResolver.SCHEME_CONTENT) contentRefs.next() else uri.path?.let(load) }
}

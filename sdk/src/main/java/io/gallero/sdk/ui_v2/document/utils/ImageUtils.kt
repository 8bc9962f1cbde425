package io.gallero.sdk.ui_v2.document.utils

import android.content.ContentResolver
import android.graphics.Matrix
import android.net.Uri
import io.gallero.sdk.image.ImageRef

/*
 * The image steps of the document flow's camera screen (`DocumentCameraViewModel` imports them from this package,
 * which exists nowhere), written from its calls.
 */

/**
 * The picture as a page takes it: turned upright by [rotationDegrees] (the camera's or the file's orientation);
 * at 0 the picture itself.
 */
internal fun preprocessImportedImage(image: ImageRef, rotationDegrees: Int): ImageRef {
    if (rotationDegrees % 360 == 0) return image
    val bitmap = image.toBitmap().getOrNull() ?: return image
    val turned = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height,
        Matrix().apply { postRotate(rotationDegrees.toFloat()) }, true)
    return ImageRef.fromBitmap(turned)
}

/** The image file at [uri] (picked by the user) as an image, or null when it can't be read. */
internal fun ContentResolver.createImageRef(uri: Uri): ImageRef? = runCatching {
    openInputStream(uri)?.use { ImageRef.fromEncodedBuffer(it.readBytes()) }
}.getOrNull()

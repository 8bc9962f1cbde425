/*
 * Holds OCR arguments and lazily decodes the image URIs into bitmaps, in input order, on first
 * access.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDWrapperPerformOcrArgs(
    val imageFileUris: List<String> = listOf(),
    val ocrConfiguration: SBDWrapperOcrConfiguration = SBDWrapperOcrConfiguration(),
) {
    // URIs that cannot be parsed or decoded are skipped
    @delegate:Transient
    val imageFileUrisAsBitmaps: List<Bitmap> by lazy {
        imageFileUris.mapNotNull {
            val uri = it.toValidUriOrNull()
            // SBWrapper.application must be set beforehand, or the !! throws.
            uri?.toBitmap(SBWrapper.application!!.contentResolver)
        }
    }
}

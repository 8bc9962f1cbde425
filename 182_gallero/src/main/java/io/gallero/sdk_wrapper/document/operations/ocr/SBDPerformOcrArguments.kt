/*
 * Holds OCR request arguments decoded by Gson, defaulting to no URIs and a default configuration,
 * and lazily turns each URI string into a bitmap.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import kotlin.jvm.Transient

@Keep
data class SBDPerformOcrArguments(
    private val imageFileUris: List<String> = listOf(),
    val ocrConfiguration: SBDOcrConfiguration = SBDOcrConfiguration()
) {
    /**
     * The Transient delegate keeps the lazy holder out of Gson. Any URI that is invalid or yields
     * no bitmap throws, so decoding is all-or-nothing.
     */
    @delegate:Transient
    val imageFileUrisAsBitmaps: List<Bitmap> by lazy {
        imageFileUris.map { imageFileUri ->
            imageFileUri.toValidUriOrNull()?.toBitmapWithDecoding(
                SBWrapper.application!!.contentResolver
            ) ?: throw SBExceptions.SBWrapperUriParsingError()
        }
    }
}

/*
 * Holds Gson-parsed arguments for building a TIFF from image URIs, and decodes those URIs to
 * bitmaps only when they are first needed.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import android.graphics.Bitmap

import androidx.annotation.Keep

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDWriteTiffArguments(
        val imageFileUris: List<String> = emptyList(),
        val options: SBDWriteTiffOptions = SBDWriteTiffOptions()
) {

    /**
     * The delegate field is transient, so Gson skips it when serializing; the decoding runs once,
     * on whichever thread first reads this value.
     */
    @delegate:Transient
    val imageFileUrisAsBitmaps: Array<Bitmap> by lazy {
        // An empty list throws. Any single URI that cannot be parsed or decoded throws
        // SBWrapperUriParsingError, which aborts the whole list.
        if (imageFileUris.isNotEmpty()) {
            imageFileUris.map {
                it.toValidUriOrNull()?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                        ?: throw SBExceptions.SBWrapperUriParsingError()
            }.toTypedArray()
        } else {
            throw SBExceptions.SBWrapperBaseRuntimeException("Please send at least one imageFileUri.")
        }
    }
}

/*
 * Carries the inputs for creating a document: image URI strings, an image size limit, optional
 * filters and a detection flag. The URI strings stay private and are exposed only as decoded
 * bitmaps.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

/**
 * Every parameter has a default, so the class can be built with no arguments; the size limit falls
 * back to the SDK document default.
 */
@Keep
data class SBDCreateDocumentParams(
    private val imageFileUris: List<String> = emptyList(),
    val documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT,
    val filters: List<ParametricFilter>? = null,
    val documentDetection: Boolean = true
) {
    // Decodes every URI to a bitmap; an unparsable URI or undecodable image fails the whole list.
    @delegate:Transient
    val imageFileUrisAsBitmaps: List<Bitmap> by lazy {
        // Runs once on first read and is then cached, keeping the order of the URI list. An empty
        // list yields no bitmaps, and SBWrapper.application must already be set or the !! throws.
        imageFileUris.map { uriString ->
            uriString.toValidUriOrNull()?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                ?: throw SBExceptions.SBWrapperUriParsingError()
        }
    }
}

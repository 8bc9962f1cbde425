/*
 * Holds the analyzer arguments parsed from JSON and turns the image URI into a bitmap the first
 * time it is read.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDDocumentQualityAnalyzerArguments(
    private val imageFileUri: String = "",
    val imageSizeLimit: Int? = null,
    val minimumNumberOfSymbols: Int? = null
) {
    /**
     * The transient delegate keeps Gson away from the lazy holder.
     */
    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        val uri = imageFileUri.toValidUriOrNull()
        val bitmap = uri?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
        // An invalid URI or a failed decode throws a parsing error on that first read.
        bitmap ?: throw SBExceptions.SBWrapperUriParsingError()
    }
}

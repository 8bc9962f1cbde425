/*
 * Holds parameters for adding a page to a document, each with a default. The image URI string is
 * private and reachable only as a lazily decoded bitmap.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDAddPageOnDocumentParams(
    val documentID: String = "",
    private val imageFileUri: String = "",
    val documentDetection: Boolean = true,
    val filters: List<ParametricFilter?>? = null,
    val index: Int? = null
) {
    /**
     * Transient keeps the delegate out of Gson. The first read decodes the image and throws the
     * parsing error on an invalid URI or failed decode.
     */
    @delegate:Transient
    val imageFileUriAsBitmap: Bitmap by lazy {
        with (imageFileUri.toValidUriOrNull()) {
            if (this != null) {
                this.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
            } else null
        } ?: throw SBExceptions.SBWrapperUriParsingError()
    }
}

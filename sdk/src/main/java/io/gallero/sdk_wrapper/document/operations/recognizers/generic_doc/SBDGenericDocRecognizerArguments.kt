/*
 * Holds the Gson-parsed arguments for generic document recognition. The bitmap is decoded from
 * imageFileUri only on first access and throws SBWrapperUriParsingError when the URI is invalid or
 * cannot be decoded. Its delegate is transient, so Gson neither reads nor writes it.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.generic_doc

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDGenericDocRecognizerArguments(
    val imageFileUri: String = "",
    val acceptedDocumentFormats: List<RootDocumentType>? = null
) {
    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        imageFileUri.toValidUriOrNull()
            ?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
            ?: throw SBExceptions.SBWrapperUriParsingError()
    }
}

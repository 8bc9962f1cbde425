/*
 * Carries generic document recognition arguments: an image URI string, optional accepted document
 * types and a sharpness factor, plus a Bitmap decoded from that URI on demand.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import android.graphics.Bitmap

import androidx.annotation.Keep

import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDWrapperRecognizeGenericDocumentArgs(
    val imageFileUri: String = "",
    val acceptedDocumentFormats: List<RootDocumentType>? = null,
    val sharpnessAcceptanceFactor: Float = 80.0f
) {

    /**
     * Decoded once on first read and kept out of serialization; a URI string that yields no valid
     * Uri throws SBWrapperUriParsingError.
     */
    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        imageFileUri.toValidUriOrNull()?.let {
            it.toBitmap(SBWrapper.application!!.contentResolver)
        } ?: throw SBWrapperExceptions.SBWrapperUriParsingError()
    }

}

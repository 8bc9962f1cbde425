/*
 * Describes the parsed recognition input: an image URI string plus options, with the image decoded
 * from that URI on demand through the application's content resolver.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap

import androidx.annotation.Keep

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

import kotlin.jvm.Transient

@Keep
data class SBDMedicalCertRecognizerArguments(
        private val imageFileUri: String = "",
        val options: SBDMedicalCertRecognizerArgsOptions = SBDMedicalCertRecognizerArgsOptions()
) {
    /**
     * The transient delegate keeps Gson away from the lazy holder. The decode runs once on first
     * read, and later reads return the same Bitmap.
     */
    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        // If the URI cannot be parsed, or decoding yields null, the read throws
        // SBWrapperUriParsingError instead of returning a bitmap.
        imageFileUri.toValidUriOrNull()?.let { uri ->
            val context: Context = SBWrapper.application!!
            val contentResolver: ContentResolver = context.contentResolver
            uri.toBitmapWithDecoding(contentResolver)
        } ?: throw SBExceptions.SBWrapperUriParsingError()
    }
}

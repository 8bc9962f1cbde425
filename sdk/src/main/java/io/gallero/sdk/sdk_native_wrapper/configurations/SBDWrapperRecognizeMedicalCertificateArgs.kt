/*
 * Carries medical certificate recognition arguments: an image URI string and an options object,
 * with the image decoded into a Bitmap only when first read.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import android.graphics.Bitmap

import androidx.annotation.Keep

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDWrapperRecognizeMedicalCertificateArgs(
    val imageFileUri: String = "",
    val options: SBDWrapperRecognizeMedicalCertificateArgsOptions = SBDWrapperRecognizeMedicalCertificateArgsOptions()
) {

    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        // SBWrapper.application must be set before first access; a URI string that yields no valid
        // Uri throws SBWrapperUriParsingError.
        imageFileUri.toValidUriOrNull()?.let {
            it.toBitmap(SBWrapper.application!!.contentResolver)
        } ?: throw SBWrapperExceptions.SBWrapperUriParsingError()
    }

}

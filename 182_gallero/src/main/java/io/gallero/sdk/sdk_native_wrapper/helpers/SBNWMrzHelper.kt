/*
 * Runs MRZ recognition on an image given as a URI string and either returns the recognized
 * document or throws. The string is parsed to a URI and decoded through the application's content
 * resolver, and the bitmap is passed to the MRZ scanner.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.extensions.toBitmap

object SBNWMrzHelper {
    fun recognizeMrzOnImage(imageFileUri: String): MRZGenericDocument {
        val imgUri = imageFileUri.toValidUriOrNull()
        var mrzResult: MRZGenericDocument? = null

        if (imgUri != null) {
            val bitmap = imgUri.toBitmap(SBWrapper.application!!.contentResolver)
            if (bitmap != null) {
                mrzResult = SBNWOperations.internalSdk.createMrzScanner().recognizeMRZBitmap(bitmap, 0)
                if(mrzResult == null) {
                    throw SBNWCommonExceptions.SBSDKFunctionError("Unexpected error during MRZ Recognition on image: $imageFileUri")
                }
            }
        }

        // With no result here, the URI was invalid or could not be decoded, so that case surfaces
        // as a URI parsing error.
        return mrzResult ?: throw SBWrapperExceptions.SBWrapperUriParsingError()
    }
}

package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

object SBNWMrzHelper {

    /**
     * Recognizes  a document that contains a Machine Readable Zone (MRZ) on the given image.
     * Returns an instance of a document recognized in MRZ.
     *
     * @throws SBNWCommonExceptions.SBSDKFunctionError when MRZ was not recognized.
     */
    fun recognizeMrzOnImage(imageFileUri: String): MrzScannerResult {
        // A new MRZ scanner is created on every call. A null result, meaning nothing was
        // recognized, becomes SBSDKFunctionError naming the image URI.
        val mrzScanner = SBNWOperations.internalSdk.createMrzScanner().getOrThrow()
        val sdkMrzResult = ImageRef.fromBitmap(SBNWBitmapHelper.loadImage(imageFileUri)).use { mrzScanner.run(it).getOrNull() }
        return sdkMrzResult ?: throw SBNWCommonExceptions.SBSDKFunctionError("Unexpected error during MRZ Recognition on image: $imageFileUri")
    }

}

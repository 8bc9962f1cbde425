package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.check.CheckScannerConfiguration
import io.gallero.sdk.check.CheckStandard
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWBitmapHelper
import io.gallero.common.toMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap

object SBNWCheckOperations {

    fun recognizeCheckOnImage(options: Map<String, Any>): Map<String, Any> {
        val jsonMap = SBNWJsonMap(options)

        val imageFileUri = jsonMap.getStringOrThrow("imageFileUri")
        // A missing "acceptedCheckStandards" list is passed on as an empty list. Each name given
        // is turned into a CheckStandard with valueOf.
        val checkScanner = SBNWOperations.internalSdk.createCheckScanner(CheckScannerConfiguration(
            acceptedCheckStandards = jsonMap.getStrings("acceptedCheckStandards")?.map { CheckStandard.valueOf(it) }.orEmpty()
        )).getOrThrow() ?: throw RuntimeException("Cannot find check on the image")
        val checkRecognizerResult = ImageRef.fromBitmap(SBNWBitmapHelper.loadImage(imageFileUri)).use {
            checkScanner.run(it).getOrThrow()
        }
        // No check found on the image is reported as such, not returned as an empty result.
        return checkRecognizerResult.check?.let { checkRecognizerResult.toJson().toMap() }
            ?: throw RuntimeException("Cannot find check on the image")
    }


}

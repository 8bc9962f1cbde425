/*
 * Runs barcode detection on image files named in a caller's options map and returns the results as
 * plain maps. Each entry point reads the image URIs through SBNWJsonMap and builds
 * SBNWBarcodeDetectionParameters from the same options. It then passes both to SBNWBarcodeHelper
 * and converts what comes back into JSON-style maps. The two functions share no state and can be
 * called in any order.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.sdk_native_wrapper.OptionsMap
import io.gallero.sdk.sdk_native_wrapper.converters.toBarcodeJson
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWBarcodeHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.models.SBNWBarcodeDetectionParameters

object SBNWBarcodeOperations {

    /**
     * Detects barcodes on an image provided with the given options.
     */
    fun detectBarcodesOnImage(options: OptionsMap): Map<String, Any?> {
        val jsonMap = SBNWJsonMap(options)
        // A missing "imageFileUri" throws SBSDKInvalidJSON before the parameters are built or
        // detection runs.
        val imageUri = jsonMap.getString("imageFileUri") ?: throw SBNWCommonExceptions.SBSDKInvalidJSON()
        val params = SBNWBarcodeDetectionParameters(options)

        val result = run {
            SBNWBarcodeHelper.detectBarcodesOnImage(imageUri, params)
        }

        return result.toJson()
    }

    /**
     * Detects barcodes on multiple images provided with the given options.
     */
    fun detectBarcodesOnImages(options: OptionsMap): Map<String, Any?> {
        val jsonMap = SBNWJsonMap(options)
        val imageUris = jsonMap.getStringsOrThrow("imageFileUris")
        val params = SBNWBarcodeDetectionParameters(options)

        val result = run {
            SBNWBarcodeHelper.detectBarcodesOnMultipleImages(imageUris, params)
        }

        // Each helper result item becomes one entry keyed by its image URI. If that item has a
        // null result, "barcodeResults" becomes an empty list instead of null, so callers can
        // iterate it without a null check.
        return mapOf("results" to result.map { item ->
            mapOf(
                    "imageFileUri" to item.imageUri,
                    "barcodeResults" to (item.result?.barcodes?.map { it.toBarcodeJson() } ?: listOf<Map<String, Any?>>())
            )
        })
    }

}

/*
 * Maps each JSON image generation type to the SDK constant of the same name; the when has no else
 * branch, so it must cover every JSON constant to compile.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonBarcodeImageGenerationType
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType

fun JsonBarcodeImageGenerationType.toSdk(): BarcodeImageGenerationType = when (this) {
    JsonBarcodeImageGenerationType.NONE -> BarcodeImageGenerationType.NONE
    JsonBarcodeImageGenerationType.VIDEO_FRAME -> BarcodeImageGenerationType.VIDEO_FRAME
    JsonBarcodeImageGenerationType.CAPTURED_IMAGE -> BarcodeImageGenerationType.CAPTURED_IMAGE
}

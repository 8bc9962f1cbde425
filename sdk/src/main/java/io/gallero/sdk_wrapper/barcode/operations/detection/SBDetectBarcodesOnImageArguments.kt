/*
 * Carries the image and scanner configuration for one barcode detection on an image.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import androidx.annotation.Keep
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

/**
 * A default image has no fields set, so reading its imageRef throws NoImages.
 */
@Keep
class SBDetectBarcodesOnImageArguments(
    val image: SBImageInput = SBImageInput(),
    val configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration()
)

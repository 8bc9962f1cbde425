/*
 * Pairs one image with the MRZ scanner settings for recognizing it.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.mrz

import androidx.annotation.Keep

import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

/**
 * Plain class, so instances compare by identity.
 */
@Keep
class SBDMrzRecognizeOnImageArgs(
        val image: SBImageInput = SBImageInput(),
        val configuration: MrzScannerConfiguration = MrzScannerConfiguration()
)

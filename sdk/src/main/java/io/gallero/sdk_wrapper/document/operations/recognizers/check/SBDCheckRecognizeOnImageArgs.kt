/*
 * Pairs one image with the check scanner settings for recognizing it.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.check

import androidx.annotation.Keep

import io.gallero.sdk.check.CheckScannerConfiguration
import io.gallero.sdk_wrapper.arguments.SBImageInput

/**
 * Plain class: equality compares identity, not fields.
 */
@Keep
class SBDCheckRecognizeOnImageArgs(
        val image: SBImageInput = SBImageInput(),
        val configuration: CheckScannerConfiguration = CheckScannerConfiguration()
)

/*
 * Holds the fields and recognition status of a European health insurance card scan. It is kept so
 * the data class survives code shrinking.
 */
package io.gallero.sdk_wrapper.document.results

import androidx.annotation.Keep
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus as EhicDetectionStatus
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.Field as EhicField

@Keep
data class SBDEhicRecognizerResult(
        val fields: List<EhicField>,
        val detectionStatus: EhicDetectionStatus
)

package io.gallero.sdk_wrapper.document.results

import androidx.annotation.Keep
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicField

@Keep
data class SBDEhicRecognizerResult(
        val fields: List<EhicField>,
        val detectionStatus: EhicDetectionStatus
)

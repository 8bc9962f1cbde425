package io.gallero.sdk.ui.view.mc

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

/**
 * Screens receive the repository wrapper, not the raw recognizer result.
 */
sealed class MedicalCertificateNavigationEvent : Event {
    data class MedicalCertificateScanned(val rtuResult: ResultWrapper<MedicalCertificateRecognizerResult>) :
        MedicalCertificateNavigationEvent()
}

/*
 * Navigation events for the medical certificate screen; its only subtype carries a scanning
 * result.
 */
package io.gallero.sdk.ui.view.mc

import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.utils.Event

/**
 * Screens receive the scanner's result.
 */
sealed class MedicalCertificateNavigationEvent : Event {
    /**
     * Sent by both the live-frame and snapped-picture paths, only for successful scans.
     */
    data class MedicalCertificateScanned(val rtuResult: MedicalCertificateScanningResult) :
        MedicalCertificateNavigationEvent()
}

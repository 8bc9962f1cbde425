/*
 * Defines a factory that builds a MedicalCertificateScanner and returns it inside a Result.
 */
package io.gallero.sdk.mc

import io.gallero.common.Result
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner

interface IMcScannerFactory {
    fun create(): Result<MedicalCertificateScanner>
}

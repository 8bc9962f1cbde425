/*
 * Implements the factory by delegating to GalleroSdkMedicalCertificateScanner.create and returning
 * its Result unchanged, with no caching or extra handling.
 */
package io.gallero.sdk.mc

import io.gallero.common.Result
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.GalleroSdkMedicalCertificateScanner

class McScannerFactory : IMcScannerFactory {
    override fun create(): Result<MedicalCertificateScanner> {
        return GalleroSdkMedicalCertificateScanner.create()
    }
}

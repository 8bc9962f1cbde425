package io.gallero.sdk.medicalcertificate

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Results own a cropped image and are AutoCloseable, so callers should close them.
 */
interface MedicalCertificateScanner {

    /**
     * Scans a medical certificate from the given image.
     *
     * @param[image] - Image to scan document from
     * @param[parameters] - Parameters for scanning process
     * @return scanned [MedicalCertificateScanningResult]
     */
    fun run(image: ImageRef, parameters: MedicalCertificateScanningParameters): Result<MedicalCertificateScanningResult>
}

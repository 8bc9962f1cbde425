/*
 * Defines the contract for scanning one image into a medical certificate result, with failures
 * carried in the returned Result.
 */
package io.gallero.sdk.medicalcertificate

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

interface MedicalCertificateScanner {
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun run(image: ImageRef, parameters: MedicalCertificateScanningParameters): Result<MedicalCertificateScanningResult>
}

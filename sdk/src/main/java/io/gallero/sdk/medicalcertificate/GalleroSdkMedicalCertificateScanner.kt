/*
 * Wraps a native medical certificate scanner. create runs the native initialization and, only when
 * it succeeds, starts the inherited disposing timer and returns the scanner. Each scan passes the
 * image and parameters to the native side through runDisposing. disposeNative is the native
 * override that SelfDisposable relies on.
 */
package io.gallero.sdk.medicalcertificate

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

/**
 * The private constructor forces callers through create, so every scanner it returns has passed
 * initNative.
 */
class GalleroSdkMedicalCertificateScanner private constructor() :
    SelfDisposable(),
    MedicalCertificateScanner {

    companion object {
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(): Result<GalleroSdkMedicalCertificateScanner> {
            val scanner = GalleroSdkMedicalCertificateScanner()
            val result = scanner.init()
            // A failed native initialization is handed back to the caller unchanged
            if (result is Result.Failure) {
                return result
            }
            // The timer starts only after a successful init, so a failed scanner is never handed
            // to its disposal schedule here.
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }

    override fun init(): Result<Unit> {
        return initNative()
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(): Result<Unit>

    /**
     * Synchronized on the instance, so concurrent run calls on one scanner execute one at a time.
     */
    @Synchronized
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun run(
        image: ImageRef,
        parameters: MedicalCertificateScanningParameters
    ): Result<MedicalCertificateScanningResult> {
        return runDisposing { runNative(image, parameters) }
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun runNative(
        image: ImageRef,
        parameters: MedicalCertificateScanningParameters
    ): Result<MedicalCertificateScanningResult>

    public external override fun disposeNative()
}

/*
 * Wraps native medical certificate scanning: create builds an instance, initializes the native
 * side and only then starts the disposing timer, while run passes an image and its parameters to
 * the native scan inside runDisposing.
 */
package io.gallero.sdk.medicalcertificate

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkMedicalCertificateScanner private constructor() : SelfDisposable(), MedicalCertificateScanner {

    private external fun initNative(): Result<Unit>
    external fun disposeNative()
    private external fun runNative(image: ImageRef, params: MedicalCertificateScanningParameters): Result<MedicalCertificateScanningResult>

    fun init(): Result<Unit> {
        return initNative()
    }

    /**
     * Synchronized, so concurrent scans on one instance run one at a time.
     */
    @Synchronized
    override fun run(image: ImageRef, parameters: MedicalCertificateScanningParameters): Result<MedicalCertificateScanningResult> {
        return runDisposing {
            runNative(image, parameters)
        }
    }

    companion object {
        @JvmStatic
        fun create(): Result<GalleroSdkMedicalCertificateScanner> {
            val recognizer = GalleroSdkMedicalCertificateScanner()
            val initResult = recognizer.init()
            // On init failure that failure is returned and the disposing timer is never started.
            if (initResult is Result.Failure) return initResult
            recognizer.startDisposingTimer()
            return Result.Success(recognizer)
        }
    }
}

package io.gallero.sdk.medicalcertificate

import io.gallero.common.Result
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs [MedicalCertificateScanner] with [parameters] on each preview frame and hands each
 * [MedicalCertificateScanningResult] to the added [ResultHandler]s.
 */
class MedicalCertificateScannerFrameHandler(
    private val scanner: MedicalCertificateScanner,
    var parameters: MedicalCertificateScanningParameters = MedicalCertificateScanningParameters(),
) : FrameHandler() {

    /**
     * Handlers are called in the order they were added; adding one twice registers it once.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()

    // Every handler sees the result; the frame counts as handled if any of them handled it.
    private fun notifyHandlers(result: Result<MedicalCertificateScanningResult>, previewFrame: Frame): Boolean = processResult {
        synchronized(resultHandlers) {
            resultHandlers.fold(false) { handled, handler -> handler.handle(result, previewFrame) or handled }
        }
    }

    /**
     * Frames are scanned one at a time.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean =
        notifyHandlers(scanner.run(previewFrame.frame, parameters), previewFrame)

    fun addResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) { resultHandlers.add(resultHandler) }

    fun removeResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) { resultHandlers.remove(resultHandler) }

    fun clearResultHandlers() = synchronized(resultHandlers) { resultHandlers.clear() }

    fun interface ResultHandler : BaseResultHandler<MedicalCertificateScanningResult>
    abstract class MedicalCertificateScannerResultHandler : ResultHandler

    companion object {
        /**
         * Attaches a [MedicalCertificateScannerFrameHandler] to [cameraView], reusing one that is
         * already attached (which keeps its own scanner and parameters).
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            scanner: MedicalCertificateScanner,
            parameters: MedicalCertificateScanningParameters = MedicalCertificateScanningParameters(),
        ): MedicalCertificateScannerFrameHandler =
            (cameraView.getAttachedFrameHandler(MedicalCertificateScannerFrameHandler::class.java)
                ?: MedicalCertificateScannerFrameHandler(scanner, parameters))
                .also { cameraView.addFrameHandler(it) }
    }
}

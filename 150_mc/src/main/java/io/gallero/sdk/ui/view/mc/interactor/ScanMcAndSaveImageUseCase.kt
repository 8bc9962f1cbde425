package io.gallero.sdk.ui.view.mc.interactor

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.mcrecognizer.entity.toRtuResult
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

/**
 * A use case for scanning medical certificate
 */
class ScanMcAndSaveImageUseCase @Inject constructor(
    private val medicalCertificateRecognizer: MedicalCertificateRecognizer,
) {

    /**
     * Scans the medical certificate document
     * @param image JPEG image data
     * @param captureInfo Capture info
     * @param returnCroppedDocument Whether to return cropped document image
     * @param recognizePatientInfo Whether to recognize patient info
     *
     * @return Flow emitting a single MedicalCertificateRecognizerResult
     */
    fun scanAndSave(
        image: ByteArray,
        captureInfo: CaptureInfo,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
    ): Flow<MedicalCertificateRecognizerResult> {
        // The flow is cold, so recognition reruns on every collection, in the collector's context
        // unless flowOn is applied.
        return flow {
            // Only one value is emitted, so take(1) never drops anything.
            emit(scanMcData(image, captureInfo, returnCroppedDocument, recognizePatientInfo))
        }.take(1)
    }

    /**
     * Scans the medical certificate document
     */
    private fun scanMcData(
        image: ByteArray,
        captureInfo: CaptureInfo,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
    ): MedicalCertificateRecognizerResult {
        // The MRZ fallback is always on; callers cannot disable it.
        val mcScanResult = medicalCertificateRecognizer.recognizeMcJpeg(
            image,
            captureInfo.imageOrientation,
            returnCroppedDocument = returnCroppedDocument,
            recognizePatientInfo = recognizePatientInfo,
            recognizeWithMrzFallback = true,
        )

        // A null result and an unsuccessful recognition both become
        // MedicalCertificateRecognizerResult(false), so callers get one failure shape.
        return if (mcScanResult?.recognitionSuccessful == true) {
            mcScanResult.toRtuResult()
        } else {
            MedicalCertificateRecognizerResult(false)
        }
    }
}

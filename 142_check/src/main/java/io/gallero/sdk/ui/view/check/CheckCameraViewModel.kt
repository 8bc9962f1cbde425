package io.gallero.sdk.ui.view.check

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.check.entity.RootDocumentType
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CheckCameraViewModel(
        override val checkRecognizer: CheckRecognizer,
        override val contourDetector: ContourDetector,
        override val imageProcessor: ImageProcessor,
        private val dispatchersProvider: IDispatchersProvider,
        internal val resultRepository: ResultRepository<CheckRecognizerResult>
) : ViewModel(), ICheckRecognizerView.ViewModel, Router by RouterImpl() {

    var hintValues: CheckUserGuidanceStrings = CheckUserGuidanceStrings()

    override val cameraOpened = MutableStateFlow(false)
    override val hint = MutableStateFlow("")
    override val flash = MutableStateFlow(false)
    override val shouldProcessFrames = MutableStateFlow(true)
    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override var captureHighResolutionImage = MutableStateFlow(true)

    internal var cameraOpenedTimestamp = System.currentTimeMillis()

    private var savingJob: Job? = null

    internal var scannedCheck: CheckRecognizerResult? = null

    init {
        // Frame processing follows the camera state, and each opening restarts the hint delay.
        cameraOpened.onEach {
            if (it) {
                resetCameraOpenedTimestamp()
                // A missing string shows as an empty hint.
                hint.value = hintValues.startScanning ?: ""
            } else {
                hint.value = ""
            }
            shouldProcessFrames.value = it
        }.launchIn(viewModelScope)
    }

    /**
     * Goes through the cameraOpened collector in init, which clears the hint and stops frame
     * processing.
     */
    fun pause() {
        cameraOpened.value = false
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        checkRecognizer.setAcceptedCheckStandards(acceptedCheckStandards)
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

    override fun onCheckRecognized(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // The start-scanning hint stays for at least FIRST_HINT_DELAY_TIME after the
                    // camera opens: if it opened at t, frames before t + 3000 ms leave the hint
                    // unchanged.
                    if (shouldProcessFrames.value && System.currentTimeMillis() - cameraOpenedTimestamp > FIRST_HINT_DELAY_TIME) {
                        hint.value = hintValues.scanning ?: ""
                    }

                    if (result.value.status == CheckRecognizerStatus.SUCCESS) {
                        // With high resolution capture the result is kept until the snapped picture arrives
                        if (captureHighResolutionImage.value) {
                            scannedCheck = result.value
                        } else {
                            hint.value = hintValues.processing ?: ""

                            // Stops frame processing so later successful frames don't add more
                            // results before navigation happens.
                            shouldProcessFrames.value = false

                            val checkResult = resultRepository.addResult(result.value)

                            navigate(
                                CheckNavigationEvent.CheckRecognized(checkResult)
                            )
                        }
                    }
                }
                is FrameHandlerResult.Failure -> {
                    // A licence failure ends frame processing and leaves the screen, whatever the
                    // capture mode.
                    shouldProcessFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Both flags are set before the background work starts, so no new frames are handled while
        // the picture is saved.
        pictureProcessing.value = true

        shouldProcessFrames.value = false

        // Cancels an earlier save still running, so only the latest snapped picture is stored and
        // navigated to.
        savingJob?.cancel()
        // Decoding, cropping and rotating run on the background dispatcher, off the main thread.
        savingJob = viewModelScope.launch(dispatchersProvider.background) {

            hint.value = hintValues.processing ?: ""

            val rotatedImage: Bitmap = processCapturedImage(image, captureInfo)

            // Reuses the status and check data from the last successful frame; only the document
            // image is replaced by the snapped picture.
            val currentDetectionResult = scannedCheck!!

            val checkResult = resultRepository
                .addResult(
                    CheckRecognizerResult(
                        status = currentDetectionResult.status,
                        check = currentDetectionResult.check,
                        documentImage = rotatedImage
                    )
                )

            navigate(
                CheckNavigationEvent.CheckRecognized(checkResult)
            )
        }
    }

    /**
     * Crops the picture to the detected contour when a check has been recognized,
     * otherwise only rotates the full picture by the capture orientation.
     */
    internal fun processCapturedImage(
        image: ByteArray,
        captureInfo: CaptureInfo
    ): Bitmap {

        val currentDetectionResult = contourDetector.detect(image)

        // Crops only when a check was recognized and the contour detector reports OK or one of its
        // OK_BUT variants with a non-empty polygon; in every other case the full picture is
        // rotated.
        val detectedBitmap: Bitmap? = if (currentDetectionResult != null &&
            scannedCheck != null &&
            (currentDetectionResult.status == DetectionStatus.OK ||
                currentDetectionResult.status == DetectionStatus.OK_BUT_TOO_SMALL ||
                currentDetectionResult.status == DetectionStatus.OK_BUT_BAD_ANGLES ||
                currentDetectionResult.status == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO) &&
            currentDetectionResult.polygonF.isNotEmpty()
        ) {
            imageProcessor.processJpeg(
                image,
                listOf(
                    CropOperation(currentDetectionResult.polygonF),
                    RotateOperation(captureInfo.imageOrientation)
                )
            )
        } else null

        val bitmap = detectedBitmap ?: let {
            val srcBitmap: Bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)

            val matrix = Matrix()
            val pivotX = srcBitmap.width / 2f
            val pivotY = srcBitmap.height / 2f
            // createBitmap sizes the result to the rotated bounds, so turning a 4000x3000 picture
            // by 90 degrees gives a 3000x4000 bitmap.
            matrix.setRotate(captureInfo.imageOrientation.toFloat(), pivotX, pivotY)

            Bitmap.createBitmap(
                srcBitmap,
                0,
                0,
                srcBitmap.width,
                srcBitmap.height,
                matrix,
                false
            )
        }
        return bitmap
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        this.captureHighResolutionImage.value = captureHighResolutionImage
    }

    private fun resetCameraOpenedTimestamp() {
        cameraOpenedTimestamp = System.currentTimeMillis()
    }

    companion object {
        /**
         * Milliseconds, compared with the difference of two currentTimeMillis values.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }
}

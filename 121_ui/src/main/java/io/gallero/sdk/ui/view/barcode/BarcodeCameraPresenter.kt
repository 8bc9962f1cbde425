/*
 * Drives the barcode camera screen by turning view callbacks into state updates and navigation
 * events. On each resume it restores the permission use case, creates the default state once, and
 * checks camera permission every time cameraOpened emits; pause closes the camera, clears every
 * subscription and drops the use case. Scan results reach barcodeScanned, which either navigates
 * at once, saves the preview frame first, or caches the result until pageSnapped has saved a
 * picture, depending on barcodeImageGenerationType. Every non-null successful result is also
 * pushed to the shared BarcodeScanningSession. The setters only store values, so flash must be set
 * before the first resume and the timeout before onCameraOpened to have any effect.
 */
package io.gallero.sdk.ui.view.barcode

import android.graphics.Bitmap
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BarcodeCameraPresenter @Inject constructor(
    private var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
    private val saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
    private val saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
    private val barcodeScanningSession: BarcodeScanningSession,
    internal val navigator: Navigator
) : CrossViewStatePresenter<IBarcodeCameraView.State, IBarcodeCameraView>(), IBarcodeCameraView.Listener {
    /**
     * Holds the injected use case so that resume can put it back after pause has set the mutable
     * field to null.
     */
    private val initialCheckCameraPermissionUseCase = checkCameraPermissionUseCase

    /**
     * Collects the permission, timer and save subscriptions. Clearing it on pause or cancel also
     * stops pending saves, so their navigation never happens.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Set only when the generation type is neither NONE nor VIDEO_FRAME. pageSnapped navigates
     * only if this is non-null.
     */
    private var cachedBarcodeResult: BarcodeScanningResult? = null
    /**
     * Null means no override. It is applied only when resume creates the state for the first time.
     */
    private var flashConfiguration: Boolean? = null

    private var barcodeImageGenerationType = BarcodeImageGenerationType.NONE

    // In seconds
    private var autoCloseTimeInSeconds: Int = 0
    /**
     * Emitted to stopNewFrames on each successful scan handled in the NONE or VIDEO_FRAME branch
     * and on each snapped page.
     */
    private var autoStopOnSuccess: Boolean = false

    companion object {
        const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"

        const val NAVIGATE_SNAPPING_TIMEOUT = "NAVIGATE_SNAPPING_TIMEOUT"

        const val NAVIGATE_CANCEL_LICENSE_INVALID = "NAVIGATE_CANCEL_LICENSE_INVALID"

        const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"

        const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }

    override fun resume(view: IBarcodeCameraView) {
        super.resume(view)
        view.setListener(this)
        // pause drops the use case, so the one given first is taken up again.
        if (checkCameraPermissionUseCase == null) {
            checkCameraPermissionUseCase = initialCheckCameraPermissionUseCase
        }

        // Only the first resume creates state. Later resumes reuse it, so a flash value set after
        // that point is never applied here.
        if (getState() == null) {
            updateState(IBarcodeCameraView.State.DEFAULT)
            flashConfiguration?.let {
                getState()?.flash?.onNext(it)
            }
        }
        getState()?.apply {
            // Each cameraOpened signal starts a fresh permission check. A denial asks the
            // navigator to request permission, and the result is emitted either way.
            subscriptions.add(
                this.cameraOpened
                    .flatMap { checkCameraPermissionUseCase?.checkCameraPermission() }
                    .subscribe { permitted ->
                        if (!permitted) {
                            navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
                        }
                        cameraPermissionGranted.onNext(permitted)
                    })

            // Emitted right after subscribing, so the permission check runs once per resume.
            cameraOpened.onNext(Signal.signal())
        }
    }

    override fun pause() {
        super.pause()
        getState()?.cameraClosed?.onNext(Signal.signal())
        // clear rather than dispose keeps the composite usable for the next resume.
        subscriptions.clear()
        checkCameraPermissionUseCase = null
    }

    override fun onCameraOpened() {
        startAutoCloseTimer()
    }

    private fun startAutoCloseTimer() {
        // For example, a value of 30 calls performCancel(true) after 30 seconds, which navigates
        // with NAVIGATE_SNAPPING_TIMEOUT. The timer lives in subscriptions, so pause or cancel
        // stops it.
        if (autoCloseTimeInSeconds != 0) {
            subscriptions.add(
                Completable.timer(
                    autoCloseTimeInSeconds.toLong(),
                    TimeUnit.SECONDS
                ).subscribe {
                    performCancel(true)
                }
            )
        }
    }

    override fun onActivateCameraPermission() {
        navigator.navigate(NAVIGATE_CAMERA_PERMISSION_SETTINGS)
    }

    override fun onCancelClicked() {
        performCancel(false)
    }

    override fun setAutoStopOnSuccess(enabled: Boolean) {
        this.autoStopOnSuccess = enabled
    }

    private fun performCancel(isTimeout: Boolean) {
        // Clearing first stops the timer and any pending save, so no further navigation follows
        // the cancel.
        subscriptions.clear()
        navigator.navigate(if (isTimeout) NAVIGATE_SNAPPING_TIMEOUT else NAVIGATE_CANCEL_SNAPPING)
    }

    override fun onFlashClicked() {
        getState()?.apply {
            // Toggles the flash by emitting the inverse of the subject's current value.
            flash.onNext(!flash.value)
        }
    }

    /**
     * Navigation payload for a finished scan. The code here fills at most one of the two paths,
     * depending on which branch produced it.
     */
    data class BarcodeScanned(
        val result: BarcodeScanningResult,
        val barcodeImagePath: String? = null,
        val barcodePreviewFramePath: String? = null
    )

    override fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>) {
        if (result is FrameHandlerResult.Success) {
            // A null value is ignored entirely: nothing is navigated or pushed to the session.
            result.value?.let { barcodeScanningResult ->
                when (barcodeImageGenerationType) {
                    BarcodeImageGenerationType.NONE -> {
                        getState()?.apply {
                            stopNewFrames.onNext(autoStopOnSuccess)
                        }
                        navigator.navigate(
                            BarcodeScanned(
                                result = barcodeScanningResult
                            )
                        )
                    }
                    BarcodeImageGenerationType.VIDEO_FRAME -> {
                        getState()?.apply {
                            stopNewFrames.onNext(autoStopOnSuccess)
                        }
                        // If the result has no preview frame, nothing is navigated, though the
                        // result is still pushed to the session.
                        barcodeScanningResult.previewFrame?.let { previewFrame ->
                            savePreviewFrameAndFinish(barcodeScanningResult, previewFrame)
                        }
                    }
                    else -> {
                        // Other types wait for pageSnapped to save a picture before navigating. A
                        // later scan overwrites this cached result.
                        cachedBarcodeResult = barcodeScanningResult
                    }
                }
                // Runs for every non-null success, whichever branch was taken.
                barcodeScanningSession.pushNewBarcodeScanningResult(barcodeScanningResult)
            }
        } else if (result is FrameHandlerResult.Failure) {
            // Any failure is handled as an invalid licence.
            navigator.navigate(NAVIGATE_CANCEL_LICENSE_INVALID)
        }
    }

    override fun cameraPermissionGranted() {
        getState()?.cameraPermissionGranted?.onNext(true)
    }

    override fun cameraPermissionDenied() {
        getState()?.cameraPermissionGranted?.onNext(false)
    }

    override fun pageSnapped(image: ByteArray, imageOrientation: Int) {
        getState()?.apply {
            stopNewFrames.onNext(autoStopOnSuccess)
        }

        // With NONE or VIDEO_FRAME nothing is cached, so the saved picture leads to no navigation.
        subscriptions.add(
            saveBarcodeTakenPictureUseCase.saveTakenPicture(image, imageOrientation)
                .subscribe { barcodeImagePath ->
                    cachedBarcodeResult?.let { cachedBarcodeResult ->
                        navigator.navigate(
                            BarcodeScanned(
                                result = cachedBarcodeResult,
                                barcodeImagePath = barcodeImagePath
                            )
                        )
                    }
                })
    }

    private fun savePreviewFrameAndFinish(
        barcodeScanningResult: BarcodeScanningResult,
        previewFrame: Bitmap
    ) {
        subscriptions.add(
            saveBarcodePreviewFrameUseCase.savePreviewFrame(previewFrame)
                .subscribe { barcodePreviewFramePath ->
                    navigator.navigate(
                        BarcodeScanned(
                            result = barcodeScanningResult,
                            barcodePreviewFramePath = barcodePreviewFramePath
                        )
                    )
                }
        )
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        this.flashConfiguration = flashEnabled
    }

    /**
     * Read only by startAutoCloseTimer, so it must be set before onCameraOpened. Zero disables the
     * timer.
     */
    override fun setAutoCancelTimeout(timeoutInSeconds: Int) {
        this.autoCloseTimeInSeconds = timeoutInSeconds
    }

    fun setBarcodeImageGenerationType(barcodeImageGenerationType: BarcodeImageGenerationType) {
        this.barcodeImageGenerationType = barcodeImageGenerationType
    }

    fun getCheckCameraPermissionUseCase(): CheckCameraPermissionUseCase? {
        return checkCameraPermissionUseCase
    }

    fun setCheckCameraPermissionUseCase(checkCameraPermissionUseCase: CheckCameraPermissionUseCase?) {
        this.checkCameraPermissionUseCase = checkCameraPermissionUseCase
    }
}

/*
 * Drives a camera screen that snaps images, runs multi-object detection and saving on a background
 * scheduler, and collects the resulting pages until it navigates away with them. The configuration
 * setters only store values. resume() pushes them into a newly created DEFAULT state, and only
 * when no state exists yet. Each resume() subscribes a camera-permission check to the state's
 * cameraOpened stream and then fires that stream once. pause() and the cancel, license and save
 * actions clear those subscriptions. Pages gather in the state's snappedObjects list, which is
 * handed to navigation when snapping finishes.
 */
package io.gallero.sdk.ui.view.multiple_objects

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.di.BackgroundTaskScheduler
import io.gallero.sdk.ui.di.UiScheduler
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject

class MultipleObjectsDetectorPresenter @Inject constructor(
        var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
        private val detectSaveMultipleObjectsUseCase: DetectSaveMultipleObjectsUseCase,
        private val navigator: Navigator,
        @BackgroundTaskScheduler private val backgroundTaskScheduler: Scheduler,
        @UiScheduler private val uiScheduler: Scheduler
) : CrossViewStatePresenter<IMultipleObjectsDetectorView.State, MultipleObjectsDetectorView>(),
        IMultipleObjectsDetectorView.Listener {

    /**
     * These are nullable so that resume() overrides a DEFAULT value only when the matching setter
     * was called.
     */
    private var flashConfiguration: Boolean? = null
    private var batchConfiguration: Boolean? = null
    /**
     * An upper bound on snappedObjects size, checked after each detection; null means no limit.
     */
    private var maxNumberOfScannedObjectsConfiguration: Int? = null
    private var shutterSoundEnabledConfiguration: Boolean? = null

    /**
     * Held apart from subscriptions, so pause() leaves a pending detection running while a new
     * snap, cancel or save disposes it.
     */
    private var saveDetectedObjectsSubscription: Disposable? = null

    private val subscriptions = CompositeDisposable()

    override fun resume(view: MultipleObjectsDetectorView) {
        super.resume(view)

        view.setListener(this)

        // Stored configuration is applied only when the state is first created; setters called
        // after that have no effect on an existing state.
        if (state == null) {
            updateState(IMultipleObjectsDetectorView.State.DEFAULT)

            flashConfiguration?.let {
                state?.flash?.onNext(it)
            }
            batchConfiguration?.let {
                state?.batch?.onNext(it)
            }
            shutterSoundEnabledConfiguration?.let {
                state?.shutterSoundEnabled?.onNext(it)
            }
        }

        // The subscription is added before the signal below is emitted, so the permission check
        // runs on every resume; pause() clears it, so later resumes do not stack subscribers.
        state?.let {
            subscriptions.add(it.cameraOpened
                    .flatMap { checkCameraPermissionUseCase?.checkCameraPermission() }
                    .subscribe { cameraPermissionGranted ->
                        if (!cameraPermissionGranted)
                            // On denial, the code requests permission and still publishes false to
                            // the state.
                            navigator.navigate(MULTIPLE_DETECTOR_NAVIGATE_REQUEST_CAMERA_PERMISSION)
                        it.cameraPermissionGranted.onNext(cameraPermissionGranted)
                    })
            it.cameraOpened.onNext(Signal.signal())
        }
    }

    override fun pause() {
        // cameraClosed is signalled before the subscriptions are cleared and before super.pause()
        // runs.
        state?.cameraClosed?.onNext(Signal.signal())
        subscriptions.clear()
        super.pause()
    }

    override fun onCameraOpened() {
        state?.pictureProcessing?.onNext(false)
    }

    override fun onCancelClicked() {
        // A pending detection is disposed so that its result cannot trigger a second navigation
        // after cancelling.
        subscriptions.clear()
        saveDetectedObjectsSubscription?.dispose()
        navigator.navigate(MULTIPLE_DETECTOR_NAVIGATE_CANCEL_SNAPPING)
    }

    override fun onLicenseInvalid() {
        subscriptions.clear()
        navigator.navigate(MULTIPLE_DETECTOR_NAVIGATE_CANCEL_LICENSE_INVALID)
    }

    override fun onBatchModeClicked() {
        // The toggle flips the subject's current value, which the DEFAULT state supplies.
        state?.let { it.batch.onNext(!it.batch.value) }
    }

    override fun onFlashClicked() {
        state?.let { it.flash.onNext(!it.flash.value) }
    }

    override fun onSaveClicked() {
        subscriptions.clear()
        saveDetectedObjectsSubscription?.dispose()
        state?.let {
            // Only the pages whose detection has already completed are included.
            navigator.navigate(SaveAndFinishSnapping(it.snappedObjects))
        }
    }

    override fun imageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        state?.let {
            it.pictureProcessing.onNext(true)
            // A snap made while an earlier one is still processing drops the earlier result.
            saveDetectedObjectsSubscription?.dispose()
            saveDetectedObjectsSubscription = detectSaveMultipleObjectsUseCase.detectAndSave(image, captureInfo)
                    .subscribeOn(backgroundTaskScheduler)
                    .observeOn(uiScheduler)
                    .subscribe({ detectedObjectPages ->
                        it.snappedObjects.addAll(detectedObjectPages)
                        // Without a configured limit, snapping can always continue
                        val canSnapMore = maxNumberOfScannedObjectsConfiguration?.let { limit -> it.snappedObjects.size < limit } ?: true
                        // Pages are added before the limit check, so the list can pass the limit.
                        // For example, with batch on, a limit of 3 and 2 pages held, a detection
                        // returning 2 pages gives a size of 4; 4 < 3 is false, so snapping
                        // finishes. With batch off, the first successful detection always
                        // finishes.
                        if (it.batch.value && canSnapMore) {
                            it.pictureProcessing.onNext(false)
                            it.snappedObjectsCount.onNext(it.snappedObjects.size)
                        } else {
                            navigator.navigate(SaveAndFinishSnapping(it.snappedObjects))
                        }
                    }, { throwable ->
                        it.pictureProcessing.onNext(false)
                        // On failure the shutter is unlocked and the pages already collected are
                        // kept.
                        logger.logException(throwable)
                    })
        }
    }

    override fun onActivateCameraPermission() {
        navigator.navigate(MULTIPLE_DETECTOR_NAVIGATE_CAMERA_PERMISSION_SETTINGS)
    }

    override fun cameraPermissionGranted() {
        state?.cameraPermissionGranted?.onNext(true)
    }

    override fun cameraPermissionDenied() {
        state?.cameraPermissionGranted?.onNext(false)
    }

    /**
     * This and the setters below take effect only if called before the first resume().
     */
    fun setFlashEnabled(enabled: Boolean) {
        flashConfiguration = enabled
    }

    fun setBatchEnabled(enabled: Boolean) {
        batchConfiguration = enabled
    }

    fun setShutterSoundEnabled(enabled: Boolean) {
        shutterSoundEnabledConfiguration = enabled
    }

    /**
     * With a limit of 0 or less, the first successful detection always finishes snapping.
     */
    fun setMaxScannedObjects(maxScannedObjects: Int) {
        maxNumberOfScannedObjectsConfiguration = maxScannedObjects
    }

    private val logger: Logger = LoggerProvider.getLogger()

    companion object {

        // These are route keys passed to navigator.navigate.
        const val MULTIPLE_DETECTOR_NAVIGATE_CANCEL_SNAPPING = "MULTIPLE_DETECTOR_NAVIGATE_CANCEL_SNAPPING"
        const val MULTIPLE_DETECTOR_NAVIGATE_CANCEL_LICENSE_INVALID = "MULTIPLE_DETECTOR_NAVIGATE_CANCEL_LICENSE_INVALID"

        const val MULTIPLE_DETECTOR_NAVIGATE_CAMERA_PERMISSION_SETTINGS = "MULTIPLE_DETECTOR_NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        const val MULTIPLE_DETECTOR_NAVIGATE_REQUEST_CAMERA_PERMISSION = "MULTIPLE_DETECTOR_NAVIGATE_REQUEST_CAMERA_PERMISSION"

        // This carries the collected pages to the save-and-finish destination.
        data class SaveAndFinishSnapping(val snappedObjects: List<Page> = emptyList())
    }

}

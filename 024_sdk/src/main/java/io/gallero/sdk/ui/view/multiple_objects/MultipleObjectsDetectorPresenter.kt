/*
 * Runs a camera screen that passes each snapped image to a detect-and-save use case and collects
 * the returned pages until the user saves or cancels, or a page limit is reached. The setters
 * store optional configuration, which resume copies into the State only when no state exists yet.
 * On each resume the presenter subscribes to cameraOpened to check camera permission, then fires
 * that signal itself. Pause clears those subscriptions. Detection runs on the background
 * scheduler, and its results are added to the shared state on the UI scheduler.
 */
package io.gallero.sdk.ui.view.multiple_objects

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.di.BackgroundTaskScheduler
import io.gallero.sdk.ui.di.UiScheduler
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase
import io.gallero.sdk.ui.view.multiple_objects.IMultipleObjectsDetectorView.Listener
import io.gallero.sdk.ui.view.multiple_objects.IMultipleObjectsDetectorView.State
import net.syvodor.snap.util.log.Logger
import net.syvodor.snap.util.log.LoggerProvider
import javax.inject.Inject

/**
 * On every resume the presenter registers itself as the view's listener, so user actions from the
 * view arrive through the overridden Listener methods.
 */
class MultipleObjectsDetectorPresenter @Inject constructor(
        var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
        private val detectSaveMultipleObjectsUseCase: DetectSaveMultipleObjectsUseCase,
        private val navigator: Navigator,
        @BackgroundTaskScheduler private val backgroundTaskScheduler: Scheduler,
        @UiScheduler private val uiScheduler: Scheduler) :
        CrossViewStatePresenter<State, MultipleObjectsDetectorView>(), Listener {

    /**
     * Null means the setter was never called, so the value from State.DEFAULT is kept.
     */
    private var flashConfiguration: Boolean? = null
    private var batchConfiguration: Boolean? = null
    // null means no limit
    private var maxNumberOfScannedObjectsConfiguration: Int? = null
    private var shutterSoundEnabledConfiguration: Boolean? = null

    /**
     * The pending detection is kept outside subscriptions, so pause does not dispose it; a new
     * snap, save or cancel does.
     */
    private var saveDetectedObjectsSubscription: Disposable? = null
    private val subscriptions = CompositeDisposable()

    private val logger: Logger = LoggerProvider.getLogger()

    override fun resume(view: MultipleObjectsDetectorView) {
        super.resume(view)
        view.setListener(this)
        // Configuration is applied only when the state is created; setter calls made after that do
        // not reach an existing state.
        if (state == null) {
            updateState(State.DEFAULT)
            // apply configuration
            flashConfiguration?.let { state!!.flash.onNext(it) }
            batchConfiguration?.let { state!!.batch.onNext(it) }
            shutterSoundEnabledConfiguration?.let { state!!.shutterSoundEnabled.onNext(it) }
        }

        // This is subscribed before the onNext below, so the signal sent during this resume
        // triggers the permission check. If permission is denied, the navigator is asked to
        // request it, and the result is published either way.
        subscriptions += state!!.cameraOpened
                .flatMap { checkCameraPermissionUseCase!!.checkCameraPermission() }.subscribe { cameraPermissionGranted: Boolean ->
                    if (!cameraPermissionGranted) {
                        navigator.navigate(MULTIPLE_DETECTOR_NAVIGATE_REQUEST_CAMERA_PERMISSION)
                    }
                    state!!.cameraPermissionGranted.onNext(cameraPermissionGranted)
                }
        state!!.cameraOpened.onNext(Signal.signal())
    }

    override fun pause() {
        // The signal is emitted before the subscriptions are cleared and super.pause runs, while
        // the state is still in use.
        state!!.cameraClosed.onNext(Signal.signal())
        subscriptions.clear()
        super.pause()
    }

    override fun onCameraOpened() {
        state!!.pictureProcessing.onNext(false)
    }

    override fun onCancelClicked() {
        saveDetectedObjectsSubscription?.dispose()
        subscriptions.clear()
        navigator.navigate(MULTIPLE_DETECTOR_NAVIGATE_CANCEL_SNAPPING)
    }

    override fun onLicenseInvalid() {
        subscriptions.clear()
        navigator.navigate(MULTIPLE_DETECTOR_NAVIGATE_CANCEL_LICENSE_INVALID)
    }

    override fun onBatchModeClicked() {
        // This requires batch to already hold a value, because the !! throws on an empty subject;
        // the same applies to flash below.
        state!!.batch.onNext(!state!!.batch.value!!)
    }

    override fun onFlashClicked() {
        state!!.flash.onNext(!state!!.flash.value!!)
    }

    override fun onSaveClicked() {
        saveDetectedObjectsSubscription?.dispose()
        subscriptions.clear()
        navigator.navigate(SaveAndFinishSnapping(state!!.snappedObjects))
    }

    override fun imageSnapped(image: ByteArray, imageOrientation: Int) {
        state!!.pictureProcessing.onNext(true)

        // Disposing first means a snap taken while an earlier detection is still running drops the
        // earlier result.
        saveDetectedObjectsSubscription?.dispose()
        saveDetectedObjectsSubscription =
                detectSaveMultipleObjectsUseCase.detectAndSave(image, imageOrientation)
                .subscribeOn(backgroundTaskScheduler)
                .observeOn(uiScheduler)
                .subscribe ({ detectedObjectPages ->
                    state!!.snappedObjects.addAll(detectedObjectPages)

                    // Example: with a limit of 3 and 2 pages stored, a snap that returns 2 pages
                    // makes the size 4. canSnapMore is then false, and the screen finishes with
                    // all 4 pages. With no limit, snapping goes on while batch is on.
                    val canSnapMore = maxNumberOfScannedObjectsConfiguration?.let {
                        (state!!.snappedObjects.size < it)
                    } ?: true

                    // continue in the batch mode?
                    if (state!!.batch.value!! && canSnapMore) {
                        state!!.pictureProcessing.onNext(false)
                        state!!.snappedObjectsCount.onNext(state!!.snappedObjects.size)
                    } else {
                        navigator.navigate(SaveAndFinishSnapping(state!!.snappedObjects))
                    }
                }, { throwable ->
                    state!!.pictureProcessing.onNext(false)
                    // The processing flag is reset so the user can snap again, and pages already
                    // collected stay in the state.
                    logger.logException(throwable)
                })
    }

    override fun onActivateCameraPermission() {
        navigator.navigate(MULTIPLE_DETECTOR_NAVIGATE_CAMERA_PERMISSION_SETTINGS)
    }

    override fun cameraPermissionGranted() {
        state!!.cameraPermissionGranted.onNext(true)
    }

    override fun cameraPermissionDenied() {
        state!!.cameraPermissionGranted.onNext(false)
    }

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
     * There is no range check. A value of 0 or less ends snapping after the first successful
     * detection, because size < it is then false.
     */
    fun setMaxScannedObjects(maxScannedObjects: Int) {
        maxNumberOfScannedObjectsConfiguration = maxScannedObjects
    }

    companion object {
        const val MULTIPLE_DETECTOR_NAVIGATE_CANCEL_LICENSE_INVALID = "MULTIPLE_DETECTOR_NAVIGATE_CANCEL_LICENSE_INVALID"
        const val MULTIPLE_DETECTOR_NAVIGATE_CANCEL_SNAPPING = "MULTIPLE_DETECTOR_NAVIGATE_CANCEL_SNAPPING"
        const val MULTIPLE_DETECTOR_NAVIGATE_CAMERA_PERMISSION_SETTINGS = "MULTIPLE_DETECTOR_NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        const val MULTIPLE_DETECTOR_NAVIGATE_REQUEST_CAMERA_PERMISSION = "MULTIPLE_DETECTOR_NAVIGATE_REQUEST_CAMERA_PERMISSION"

        /**
         * This carries the collected pages to the navigator. Both the save path and the limit path
         * pass state.snappedObjects.
         */
        data class SaveAndFinishSnapping(val snappedObjects: List<Page> = emptyList())
    }
}

/*
 * Drives the camera screen: it feeds a CameraState of Rx subjects from camera callbacks and user
 * toggles, saves captured frames as pages, and routes to other screens through the navigator.
 * attach must come first, because it registers the presenter as the view's listener, creates the
 * state on first use and subscribes the permission and startup-message chains into a shared
 * composite. detach and the callbacks that leave the screen clear that composite. Each frame is
 * saved on the background scheduler and handled on the UI scheduler, either collecting pages in
 * multi-page mode or closing the screen after one page.
 */
package io.gallero.sdk.ui.view.camera

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.gallero.sdk.persistance.CameraImageFormat
import io.gallero.sdk.persistance.Page
import io.gallero.sdk.persistance.PageStorageSettings
import io.gallero.sdk.ui.di.BackgroundScheduler
import io.gallero.sdk.ui.di.UiScheduler
import io.gallero.sdk.ui.utils.BasePresenter
import io.gallero.sdk.ui.utils.navigation.Navigator
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import io.gallero.sdk.ui.view.camera.CameraView.CameraListener
import io.gallero.sdk.ui.view.camera.CameraView.CameraState
import io.gallero.sdk.ui.view.presenters.ActivityView
import io.gallero.sdk.ui.view.presenters.DraftPagesPresenter
import net.syvodor.snap.util.log.Logger
import net.syvodor.snap.util.log.LoggerProvider
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CameraPresenter @Inject constructor(
    var pendingResult: ActivityView?,
    private val saveTakenPictureUseCase: DraftPagesPresenter,
    private val pageStorageSettings: PageStorageSettings,
    private val navigator: Navigator,
    @BackgroundScheduler private val backgroundTaskScheduler: Scheduler,
    @UiScheduler private val uiScheduler: Scheduler
) : BasePresenter<CameraState, CameraView>(), CameraListener {

    private val disposables = CompositeDisposable()
    /**
     * Kept outside the composite so that a new save can replace the previous one without touching
     * the permission and startup chains.
     */
    private var captureDisposable: Disposable? = null
    /**
     * Null means not configured, so the defaults from CameraState.create() stay in place.
     */
    private var autoSnap: Boolean? = null
    private var multiPage: Boolean? = null
    private var loading: Boolean? = null
    private val logger: Logger = LoggerProvider.getLogger()

    companion object {
        private val cancelSnappingRoute = "NAVIGATE_CANCEL_SNAPPING"
        private val closeSnappingRoute = "NAVIGATE_CLOSE_SNAPPING"
        private val cameraPermissionRoute = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        private val requestPermissionRoute = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
        // Seconds the startup message stays visible before it is set back to false.
        private val delaySeconds = 5L
    }

    override fun attach(view: CameraView) {
        super.attach(view)
        view.setListener(this)
        // Initial values from the setters are applied only when no state exists yet. A state that
        // is still present on a later attach keeps its current values.
        if (viewState == null) {
            viewState = CameraState.create()
            autoSnap?.let { viewState.flash.onNext(it) }
            multiPage?.let { viewState.multiPage.onNext(it) }
            loading?.let { viewState.autoSnapping.onNext(it) }
        }

        // Each camera-open event reads the permission result from pendingResult. The null filter
        // guards the !! in flatMap, and it blocks the chain once detach has nulled pendingResult.
        disposables.add(viewState.cameraOpened
            .filter { pendingResult != null }
            .flatMap { pendingResult!!.asFlowable() }
            .subscribe { granted ->
                if (!granted) {
                    // A denial triggers a permission request, but the denial is still published to
                    // the state.
                    navigator.navigate(requestPermissionRoute)
                }
                viewState.cameraPermissionGranted.onNext(granted)
            })
        // Each true grant turns the message on and adds another delayed subscription, so every
        // true emission of showStartupMessage is followed by false 5 seconds later.
        disposables.add(viewState.cameraPermissionGranted.filter { it }.subscribe {
            viewState.showStartupMessage.onNext(true)
            // hide the startup message again after a short delay
            disposables.add(viewState.showStartupMessage
                .filter { it }
                .delay(delaySeconds, TimeUnit.SECONDS)
                .subscribe {
                    viewState.showStartupMessage.onNext(false)
                })
        })
        // Emitted only after the chains above are subscribed, so this open event reaches the
        // permission chain.
        viewState.cameraOpened.onNext(InstanceHolder.instance())
    }

    override fun detach() {
        super.detach()
        viewState.cameraClosed.onNext(InstanceHolder.instance())
        // clear() rather than dispose() leaves the composite usable, so the next attach can add
        // subscriptions again.
        disposables.clear()
        // Once this is null, later camera-open events skip the permission check until a caller
        // assigns a new result.
        pendingResult = null
    }

    override fun onCameraOpened() {
        viewState.pictureProcessing.onNext(false)
    }

    override fun onCameraClosed() {
        navigator.navigate(cameraPermissionRoute)
    }

    override fun onPreviewStarted() {
        // The capture subscription is held outside the composite, so it is disposed separately
        // before navigating away.
        disposables.clear()
        captureDisposable?.dispose()
        navigator.navigate(cancelSnappingRoute)
    }

    override fun onPreviewStopped() {
        // Flips the autoSnapping subject from its current value. For example, false becomes true.
        viewState.autoSnapping.onNext(!viewState.autoSnapping.value)
    }

    override fun onAutoSnapToggled() {
        viewState.multiPage.onNext(!viewState.multiPage.value)
    }

    override fun onFlashToggled() {
        viewState.flash.onNext(!viewState.flash.value)
    }

    override fun onPictureProcessingChanged() {
        disposables.clear()
        // Stops the permission and startup chains first, then closes the screen with every page
        // collected so far.
        navigator.navigate(CloseSnapping(viewState.snappedPages))
    }

    override fun onPreviewFrame(data: ByteArray, orientation: Int) {
        viewState.pictureProcessing.onNext(true)
        // Only the latest frame's save can update the state. A save still in flight for an earlier
        // frame is dropped, and its page is never added.
        captureDisposable?.dispose()
        captureDisposable = saveTakenPictureUseCase.save(data, orientation)
            .subscribeOn(backgroundTaskScheduler)
            .observeOn(uiScheduler)
            .subscribe({ page ->
                viewState.snappedPages.add(page)
                // In multi-page mode the camera stays open and the count is published, so after
                // three successful saves the count emits 3. Otherwise the first saved page closes
                // the screen.
                if (viewState.multiPage.value) {
                    viewState.pictureProcessing.onNext(false)
                    viewState.snappedPagesCount.onNext(viewState.snappedPages.size)
                } else {
                    navigator.navigate(CloseSnapping(viewState.snappedPages))
                }
            }, { throwable ->
                viewState.pictureProcessing.onNext(false)
                logger.logException(throwable)
            })
    }

    override fun onCameraError() {
        // Repeats the permission check after a camera error. With no pendingResult, nothing is
        // subscribed. The subscription joins the composite, so detach clears it.
        pendingResult?.asFlowable()
            ?.subscribe { granted ->
                if (!granted) {
                    navigator.navigate(requestPermissionRoute)
                }
                viewState.cameraPermissionGranted.onNext(granted)
            }?.let(disposables::add)
    }

    /**
     * Navigation payload that carries the snapped pages to the screen shown after the camera
     * closes.
     */
    data class CloseSnapping(val snappedPages: List<Page> = emptyList())

    /**
     * Sets the image format in the page storage settings
     */
    fun setImageFormat(imageFormat: CameraImageFormat) {
        /**
         * Delegates directly, so the format only affects pages that are saved afterwards through
         * the storage settings.
         */
        pageStorageSettings.setImageFormat(imageFormat)
    }

    /**
     * Sets the image quality in the page storage settings
     *
     * @see setImageFormat
     * @see CameraImageFormat
     */
    fun setImageQuality(imageQuality: Int) {
        pageStorageSettings.setImageQuality(imageQuality)
    }

    /**
     * Initial value for the auto snapping state, applied when the view state is created
     *
     * @see CameraView
     */
    fun setLoadingEnabled(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Initial value for the flash state, applied when the view state is created
     *
     * @see CameraView
     */
    fun setAutoSnapEnabled(autoSnap: Boolean) {
        this.autoSnap = autoSnap
    }

    /**
     * Initial value for the multi-page state, applied when the view state is created
     *
     * @see CameraView
     */
    fun setMultiPageEnabled(enabled: Boolean) {
        this.multiPage = enabled
    }

    /**
     * Sets the image scale in the page storage settings
     * @see setImageFormat
     *
     * @see CameraImageFormat
     */
    fun setImageScale(imageScale: Float) {
        pageStorageSettings.setImageScale(imageScale)
    }

    /**
     * save taken picture
     */
    private fun saveTakenPicture(data: ByteArray, orientation: Int) {
        captureDisposable?.dispose()
        captureDisposable = saveTakenPictureUseCase.save(data, orientation)
            .subscribeOn(backgroundTaskScheduler)
            .observeOn(uiScheduler)
            .subscribe({ page ->
                viewState.snappedPages.add(page)
                if (viewState.multiPage.value) {
                    viewState.pictureProcessing.onNext(false)
                    viewState.snappedPagesCount.onNext(viewState.snappedPages.size)
                } else {
                    navigator.navigate(CloseSnapping(viewState.snappedPages))
                }
            }, { throwable ->
                viewState.pictureProcessing.onNext(false)
                logger.logException(throwable)
            })
    }
}

/*
 * Presenter for the MRZ scanner screen that links the view's events to a trained-data fetch, a
 * camera permission check and navigation. On attach it registers itself as the view's listener and
 * seeds the view state from the shared default. It then subscribes a chain in which each
 * cameraOpened emission, on the background scheduler, fetches trained data and then observes
 * camera permission; a denial navigates to the permission request route, and every result is
 * pushed into cameraPermissionGranted. Detach emits cameraClosed, disposes subscriptions and drops
 * the permission source, and the other listener callbacks map to routes or flash toggles.
 */
package io.gallero.sdk.ui.view.mrz

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.di.BackgroundScheduler
import io.gallero.sdk.ui.utils.BasePresenter
import io.gallero.sdk.ui.utils.navigation.Navigator
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import io.gallero.sdk.ui.view.presenters.ActivityView
import io.gallero.sdk.ui.view.presenters.BlobPresenter
import javax.inject.Inject

class MRZScannerPresenter @Inject constructor(
        var trainedDataSource: ActivityView?,
        private val fetchMRZTrainedDataUseCase: BlobPresenter,
        private val navigator: Navigator,
        @BackgroundScheduler
        private val backgroundTaskScheduler: Scheduler) : BasePresenter<MRZScannerView.State, MRZScannerView>(),
        MRZScannerView.MRZScannerListener {
    private val disposables = CompositeDisposable()
    private var pendingFlash: Boolean? = null

    override fun attach(view: MRZScannerView) {
        super.attach(view)
        view.setListener(this)
        // State is seeded only when none exists yet, so pendingFlash takes effect only if
        // setPendingFlash is called before that first attach.
        if (viewState == null) {
            viewState = MRZScannerView.State.default
            pendingFlash?.let{viewState?.flash?.onNext(it)}
        }

        // This subscription must exist before the cameraOpened emission below, because a
        // PublishProcessor does not replay to later subscribers and the open event would otherwise
        // be lost.
        disposables.add(
                viewState!!.cameraOpened
                    .observeOn(backgroundTaskScheduler)
                    .flatMap {fetchMRZTrainedDataUseCase.fetch()}
                    .flatMap { trainedDataSource?.observeCameraPermission() }
                    .subscribe({ granted ->
                        if (!granted) navigator.navigate(requestCameraPermissionRoute)
                        viewState!!.cameraPermissionGranted.onNext(granted)
                    }, { }))

            // Emitting here starts the fetch-then-permission chain on every attach.
            viewState!!.cameraOpened.onNext(InstanceHolder.instance)
    }

    override fun detach() {
        super.detach()
        // cameraClosed is emitted before the subscriptions are cleared.
        viewState!!.cameraClosed.onNext(InstanceHolder.instance)
        disposables.clear()
        // With the source null, the safe calls in onTrainedDataRequested and in the chain do
        // nothing after detach.
        trainedDataSource = null
    }

    override fun onCameraOpened() = Unit
    override fun onPermissionSettingsRequested() {
        navigator.navigate(cameraPermissionSettingsRoute)
    }

    override fun onCancelSnapping() {
        // Disposing first stops the permission chain from navigating after the cancel route is
        // taken.
        disposables.clear()
        navigator.navigate(cancelSnappingRoute)
    }

    override fun onFlashToggled() {
        // flash starts as false, so value is non-null here; for example, false becomes true on the
        // first toggle.
        viewState!!.flash.onNext(!viewState!!.flash.value!!)
    }

    /**
     * Null results and failed recognitions are ignored, and only a successful result is wrapped in
     * MRZCodeScanned and navigated.
     */
    override fun onMRZCodeScanned(result: MRZRecognitionResult?) {
        result?.let{
            if (it.recognitionSuccessful)
            navigator.navigate(MRZCodeScanned(it))
        }
    }

    override fun onTrainedDataRequested() {
        val f= trainedDataSource?.observeCameraPermission()
        f?.let {
            // The subscription goes into disposables, so detach or cancel disposes it.
            it.subscribe { granted ->
                if (!granted) navigator.navigate(requestCameraPermissionRoute)
                viewState!!.cameraPermissionGranted.onNext(granted)
            }?.let{disposables.add(it)}
        }

    }

    fun setPendingFlash(value: Boolean) {
        pendingFlash = value
    }

    /**
     * Route strings are passed to the navigator.
     */
    companion object {
        @get:JvmStatic
        val cancelSnappingRoute = "NAVIGATE_CANCEL_SNAPPING"

        @get:JvmStatic
        val cameraPermissionSettingsRoute = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"

        @get:JvmStatic
        val requestCameraPermissionRoute = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }

    data class MRZCodeScanned(val mrzRecognitionResult: MRZRecognitionResult)

}

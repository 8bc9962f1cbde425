/*
 * Drives the barcode scanner screen: attach makes this presenter the view's listener, creates the
 * view state on first use, and subscribes to camera-opened signals. Each signal is mapped to the
 * permission stream of cameraPermissionChecker. Each result is published to
 * cameraPermissionGranted, and a false result also navigates to the permission-request
 * destination. User actions reported by the view become navigator calls or flash state changes.
 * Subscriptions collect in disposables, which detach clears right after emitting cameraClosed.
 */
package io.gallero.sdk.ui.view.barcode

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.BasePresenter
import io.gallero.sdk.ui.utils.navigation.Navigator
import io.gallero.sdk.ui.utils.singleton.Signal
import io.gallero.sdk.ui.view.barcode.BarcodeScannerView.BarcodeScannerListener
import io.gallero.sdk.ui.view.barcode.BarcodeScannerView.BarcodeScannerViewState
import io.gallero.sdk.ui.view.presenters.ActivityView
import javax.inject.Inject

/**
 * Presenter of the barcode scanner screen.
 */
internal class BarcodeScannerPresenter @Inject constructor(cameraPermissionChecker: ActivityView?, navigator: Navigator) : BasePresenter<BarcodeScannerViewState, BarcodeScannerView>(), BarcodeScannerListener {

    /**
     * String destinations passed to navigator.navigate for the permission request, the permission
     * settings and cancelling.
     */
    companion object {
        private val requestCameraPermissionDestination = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
        private val cameraPermissionSettingsDestination = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        private val cancelSnappingDestination = "NAVIGATE_CANCEL_SNAPPING"
    }

    /**
     * Wraps a scan result so the navigator gets it as a destination object rather than a string
     * key.
     */
    data class BarcodeScanned(val result: BarcodeScanningResult)

    private val navigator: Navigator

    // Subscriptions made while attached; cleared on detach
    private val disposables: CompositeDisposable

    var cameraPermissionChecker: ActivityView? = cameraPermissionChecker

    /**
     * Flash value stored before the view state exists; it stays null until setPendingFlash is
     * called.
     */
    private var pendingFlash: Boolean? = null

    init {
        this.navigator = navigator
        this.disposables = CompositeDisposable()
    }

    override fun attach(view: BarcodeScannerView) {
        super.attach(view)
        view.setListener(this)
        // Only an attach with no existing state seeds the empty state and pendingFlash, so a later
        // attach keeps the current processors and flash value.
        if (viewState == null) {
            setViewState(BarcodeScannerViewState.empty)
            if (pendingFlash != null) {
                val flash = pendingFlash!!
                viewState.flash.onNext(flash)
            }
        }

        // The subscription must exist before the emit below, because cameraOpened is a
        // PublishProcessor and drops signals that arrive with no subscriber.
        disposables.add(viewState
                .cameraOpened
                .flatMap(PermissionStreamMapper(this))
                .subscribe(CameraPermissionObserver(this)))

        viewState.cameraOpened.onNext(Signal.getInstance())
    }

    override fun detach() {
        super.detach()
        // Notify view that camera should be closed.
        viewState.cameraClosed.onNext(Signal.getInstance())
        // Stop and release any subscribed subscriptions.
        disposables.clear()
        // After this, observeCameraPermission does nothing until a checker is assigned again.
        cameraPermissionChecker = null
    }

    /**
     * Each call adds one more subscription to disposables, and its results are handled the same
     * way as those from cameraOpened.
     */
    override fun observeCameraPermission() {
        cameraPermissionChecker
                ?.observePermission()
                ?.subscribe(PermissionResultObserver(this))
                ?.run { disposables.add(this) }
    }

    override fun onCameraClosed() {

    }

    override fun onPermissionSettingsRequested() {
        navigator.navigate(cameraPermissionSettingsDestination)
    }

    override fun onCancelSnapping() {
        // Stops permission observation before leaving the screen.
        disposables.clear()
        navigator.navigate(cancelSnappingDestination)
    }

    override fun onFlashToggled() {
        // flash is a BehaviorProcessor created with a default of false, so it has a value once the
        // state is set: false becomes true, and a second toggle gives false again.
        viewState.flash.onNext(!viewState.flash.value!!)
    }

    override fun onBarcodeScanned(result: BarcodeScanningResult?) {
        // A null result is ignored and causes no navigation.
        result?.let {
            navigator.navigate(BarcodeScanned(it))
        }
    }

    /**
     * Mapper that maps each camera-opened [Signal]
     * to the stream of permission results
     * for [Flowable.flatMap]
     */
    private class PermissionStreamMapper internal constructor(private val presenter: BarcodeScannerPresenter) : Function<Signal, Flowable<Boolean>?> {

        override fun apply(holder: Signal): Flowable<Boolean>? {
            return toPermissionFlow(holder)
        }

        /**
         * Each camera-opened signal becomes a fresh subscription to the checker's permission flow.
         */
        private fun toPermissionFlow(holder: Signal): Flowable<Boolean>? {
            return presenter.cameraPermissionChecker?.observePermission()
        }

    }

    /**
     * Observer that reacts on camera permission status.
     * If app has no permission, then request for one
     */
    private class CameraPermissionObserver internal constructor(private val presenter: BarcodeScannerPresenter) : Consumer<Boolean> {

        @Throws(Exception::class)
        override fun accept(hasPermission: Boolean) {
            handlePermissionResult(hasPermission)
        }

        private fun handlePermissionResult(hasPermission: Boolean) {
            // A denial triggers the request navigation, and the false value is still published so
            // the view shows the missing permission.
            if (!hasPermission) {
                presenter.navigator.navigate(requestCameraPermissionDestination)
            }
            presenter.viewState.cameraPermissionGranted.onNext(hasPermission)
        }
    }

    /**
     * Observer that reacts on camera permission status.
     * If app has no permission, then request for one
     */
    private class PermissionResultObserver constructor(private val presenter: BarcodeScannerPresenter) : Consumer<Boolean> {

        @Throws(Exception::class)
        override fun accept(hasPermission: Boolean) {
            handlePermissionResult(hasPermission)
        }

        private fun handlePermissionResult(hasPermission: Boolean) {
            if (!hasPermission) {
                presenter.navigator.navigate(requestCameraPermissionDestination)
            }
            presenter.viewState.cameraPermissionGranted.onNext(hasPermission)
        }
    }

    /**
     * Only read in attach when no view state exists yet.
     */
    fun setPendingFlash(flash: Boolean) {
        pendingFlash = flash
    }
}

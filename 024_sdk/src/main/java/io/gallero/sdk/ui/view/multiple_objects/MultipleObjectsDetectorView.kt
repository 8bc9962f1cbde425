/*
 * Shows a live camera preview that detects several objects per frame, draws their outlines, and
 * lets the user snap pictures, passing button taps and captured images to a listener. State
 * arrives as reactive streams through updateState. The permission, camera-closed and snapped-count
 * streams are subscribed at once. The processing, flash and batch streams are subscribed only
 * after the camera opens and a short delay has passed. Preview frames go from the camera view
 * through a frame handler to the detector, and results go on to the polygon view's handler.
 * Closing the camera, on request or on detach, disposes every subscription.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.R
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.scanbot_sdk_multiple_objects_detector_view.view.*
import net.syvodor.snap.camera.CameraPreviewMode
import net.syvodor.snap.camera.PictureCallback

class MultipleObjectsDetectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), IMultipleObjectsDetectorView, PictureCallback {

    /**
     * Starts as IMultipleObjectsDetectorView.NULL so every click handler has a target before
     * setListener is called.
     */
    private var listener: IMultipleObjectsDetectorView.Listener = IMultipleObjectsDetectorView.NULL

    /**
     * Replaced by updateState. Flash and batch are also read directly through .value when the
     * camera is reconfigured or the save button is updated.
     */
    private var state: IMultipleObjectsDetectorView.State = IMultipleObjectsDetectorView.State.DEFAULT

    private val multipleObjectsFrameHandler: MultipleObjectsFrameHandler
    private val multipleObjectsDetector: MultipleObjectsDetector

    /**
     * True from the camera-open callback until closeCamera. The delayed setup and the flash and
     * batch updates check it so they do nothing on a closed camera.
     */
    private val cameraOpened = AtomicBoolean(false)

    /**
     * Holds every stream subscription. closeCamera uses clear(), which disposes them but keeps the
     * container usable for later additions.
     */
    private val subscriptions = CompositeDisposable()

    private val defaultSaveButtonCaptionFormat: String
    /**
     * Set through setSaveButtonFormat. When it is null or empty, updateSaveBtn uses the default
     * resource format instead.
     */
    private var saveButtonCaptionFormat: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_multiple_objects_detector_view, this, true)

        defaultSaveButtonCaptionFormat = resources.getString(R.string.multiple_object_detector_snapped_pages_count_format)

        cancelButton.setOnClickListener { listener.onCancelClicked() }
        saveButton.setOnClickListener { listener.onSaveClicked() }

        batchButton.setOnClickListener { listener.onBatchModeClicked() }
        flashButton.setOnClickListener { listener.onFlashClicked() }
        enableCameraBtn.setOnClickListener { listener.onActivateCameraPermission() }

        multipleObjectsDetector = GalleroSDK(context).multipleObjectsDetector()

        // Feeds camera frames to the detector. The polygon view's handler is then registered so
        // detection results are drawn over the preview.
        multipleObjectsFrameHandler = MultipleObjectsFrameHandler.attach(this.cameraView, multipleObjectsDetector)
        val multipleObjectDetectorHandler = polygonView.multipleObjectDetectorHandler
        multipleObjectsFrameHandler.addResultHandler(multipleObjectDetectorHandler)

        cameraView.addPictureCallback(this)
        cameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Camera-dependent setup waits for this callback rather than running in init.
        cameraView.setCameraOpenCallback { onCameraOpened() }
    }

    private fun onCameraOpened() {
        cameraOpened.set(true)

        // Runs after CAMERA_OPENED_DELAY_MILLIS (300 ms). The flag is checked again because
        // closeCamera may have run in the meantime.
        cameraView.postDelayed({
            if (!cameraOpened.get()) return@postDelayed
            cameraView.continuousFocus()
            cameraView.useFlash(state.flash.value)
            cameraView.setShutterSound(state.shutterSoundEnabled.value)

            // combineLatest emits nothing until both processing and batch have emitted once. After
            // that, it emits on every change of either.
            subscriptions.add(
                Flowable.combineLatest(state.pictureProcessing, state.batch, CameraPictureProcessingState.creator)
                    .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { pictureProcessingUpdate(it) }
            )

            subscriptions.add(state.flash
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateFlashState(it) })

            subscriptions.add(state.batch
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateBatchState(it) })

            listener.onCameraOpened()
        }, CAMERA_OPENED_DELAY_MILLIS)

        // The shutter only becomes clickable after a short delay once the camera is open
        cameraView.postDelayed({
            // Disabling the shutter on click blocks a second capture. pictureProcessingUpdate
            // enables it again once processing reports false.
            shutterButton.setOnClickListener {
                shutterButton.isEnabled = false
                cameraView.takePicture(false)
            }
        }, TAKE_PICTURE_BTN_DELAY_MILLIS)
    }

    /**
     * For example, processing=true shows the progress view, disables flash, batch, shutter and
     * save, hides the polygon view and shutter, and stops frame detection. processing=false
     * reverses all of this.
     */
    internal fun pictureProcessingUpdate(state: CameraPictureProcessingState) {
        val currentlyProcessing = state.pictureProcessing
        val readyToSnap = !state.pictureProcessing

        progressView.visibility = if (currentlyProcessing) View.VISIBLE else View.GONE
        flashButton.isEnabled = readyToSnap
        batchButton.isEnabled = readyToSnap
        shutterButton.isEnabled = readyToSnap
        saveButton.isEnabled = readyToSnap
        polygonView.visibility = if (currentlyProcessing) View.GONE else View.VISIBLE
        shutterButton.visibility = if (currentlyProcessing) View.GONE else View.VISIBLE

        multipleObjectsFrameHandler.setEnabled(readyToSnap)
        // The flash setting is reapplied from the current state because onPictureTaken switched it
        // off for the shot. Then focus and preview are restarted.
        if (readyToSnap) {
            cameraView.useFlash(this.state.flash.value)
            cameraView.continuousFocus()
            cameraView.startPreview()
        }
    }

    internal fun updateFlashState(flash: Boolean) {
        // Emissions are ignored while the camera is closed, so the button and camera only change
        // on an open camera.
        if (cameraOpened.get()) {
            flashButton.isChecked = flash
            cameraView.useFlash(flash)
        }
    }

    internal fun updateBatchState(isBatch: Boolean) {
        if (cameraOpened.get()) {
            batchButton.isChecked = isBatch
        }
    }

    override fun setListener(listener: IMultipleObjectsDetectorView.Listener) {
        this.listener = listener
    }

    /**
     * Stores the new state and subscribes to its permission, closed and snapped-count streams. The
     * flash, batch and processing streams are subscribed later, in onCameraOpened.
     */
    override fun updateState(newState: IMultipleObjectsDetectorView.State) {
        state = newState

        subscriptions.add(state.cameraPermissionGranted
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { permissionGranted ->
                if (permissionGranted) {
                    // The camera resumes only when permission is granted. Without it, the
                    // permission view stays visible instead.
                    cameraView.onResume()
                }
                cameraPermissionView.visibility = if (permissionGranted) View.GONE else View.VISIBLE
            })

        subscriptions.add(state.cameraClosed
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { closeCamera() })

        subscriptions.add(state.snappedObjectsCount
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { snappedObjectsCount -> updateSaveBtn(snappedObjectsCount) })
    }

    /**
     * Batch mode is read when the count emits, so a change of batch mode alone does not refresh
     * the button. Example: batch on, count 3 and format "Save (%d)" give "Save (3)". A count of 0
     * or batch off hides the button.
     */
    private fun updateSaveBtn(snappedObjectsCount: Int) {
        val isBatchMode = state.batch.value

        val shouldBeVisible = isBatchMode && snappedObjectsCount > 0
        if (shouldBeVisible) {
            val saveBtnTextFormat = saveButtonCaptionFormat?.takeIf { it.isNotEmpty() } ?: defaultSaveButtonCaptionFormat
            saveButton.text = String.format(saveBtnTextFormat, snappedObjectsCount)
            saveButton.visibility = View.VISIBLE
        } else {
            saveButton.visibility = View.GONE
        }
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraView.setPreviewMode(cameraPreviewMode)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the camera's orientation lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    /**
     * Turns the flash off after each shot, then passes the raw image bytes and their orientation
     * to the listener.
     */
    override fun onPictureTaken(image: ByteArray, imageOrientation: Int) {
        cameraView.useFlash(false)
        listener.imageSnapped(image, imageOrientation)
    }

    override fun setSaveButtonFormat(format: String) {
        saveButtonCaptionFormat = format
    }

    override fun setMultipleObjectsDetectorParams(params: MultipleObjectsDetector.Params) {
        multipleObjectsDetector.setParams(params)
    }

    /**
     * The camera is closed before the superclass detaches, so it is paused and the subscriptions
     * are disposed while the view is still attached.
     */
    override fun onDetachedFromWindow() {
        closeCamera()
        super.onDetachedFromWindow()
    }

    /**
     * The flag is cleared first so a pending delayed setup returns early. The camera is then
     * paused and all subscriptions are disposed.
     */
    private fun closeCamera() {
        cameraOpened.set(false)
        cameraView.onPause()
        subscriptions.clear()
    }

    private companion object {
        private const val CAMERA_OPENED_DELAY_MILLIS = 300L
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }

    /**
     * Combines the latest processing and batch values into one update for pictureProcessingUpdate.
     */
    internal data class CameraPictureProcessingState(val pictureProcessing: Boolean, val isBatch: Boolean) {
        companion object {
            /**
             * Used as the combiner in combineLatest so each pair of latest values becomes one
             * state object.
             */
            internal val creator: BiFunction<Boolean, Boolean, CameraPictureProcessingState> = BiFunction { pictureProcessing, isBatch ->
                CameraPictureProcessingState(
                    pictureProcessing = pictureProcessing, isBatch = isBatch)
            }
        }
    }
}

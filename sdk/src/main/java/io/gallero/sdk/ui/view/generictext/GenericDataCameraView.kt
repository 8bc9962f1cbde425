/*
 * A camera screen that runs generic text recognition on preview frames and drives its controls
 * from reactive state. Inflation and the first init blocks wire the buttons to the listener and
 * set a default finder. updateState stores the state and subscribes to permission, close and step
 * streams. The camera-open callback waits a short delay, then attaches the recognizer's frame
 * handler, applies flash and subscribes to flash changes. Results go to the listener and, on
 * success, to the word box preview, while a second frame handler gives that preview each frame's
 * size and orientation; detaching or a cameraClosed emission pauses the camera and clears every
 * subscription.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.generictext.ui.WordboxPreviewView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.ZoomFinderOverlayView
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import android.widget.TextView
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.atomic.AtomicBoolean

class GenericDataCameraView @JvmOverloads constructor (context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IGenericDataCameraView, GenericTextRecognizerFrameHandler.ResultHandler {
    /**
     * Read by subscribeViews and by the delayed camera setup; reading it before the first
     * updateState throws UninitializedPropertyAccessException.
     */
    private lateinit var state: IGenericDataCameraView.State
    /**
     * Starts as Listener.NULL, so clicks and results that arrive before setListener go to that
     * object.
     */
    private var listener: IGenericDataCameraView.Listener = IGenericDataCameraView.Listener.NULL

    /**
     * When null at the time the delayed setup runs, no text frame handler is attached, and step
     * settings are skipped.
     */
    private var genericTextRecognizer: GenericTextRecognizer? = null
    /**
     * Assigned only in the delayed camera setup, and only when a recognizer is set; handle() runs
     * only for results from this handler.
     */
    private lateinit var frameHandler: GenericTextRecognizerFrameHandler

    /**
     * True from onCameraOpened until closeCamera; updateFlashState ignores flash changes while it
     * is false.
     */
    private val cameraOpened = AtomicBoolean(false)

    /**
     * clear() in closeCamera disposes the current subscriptions but leaves the container usable
     * for later adds.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()

    fun setGenericTextRecognizer(recognizer: GenericTextRecognizer) {
        genericTextRecognizer = recognizer
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    override fun setListener(listener: IGenericDataCameraView.Listener) {
        this.listener = listener
    }

    override fun updateState(newState: IGenericDataCameraView.State) {
        state = newState
        // Subscribes to the new state's streams; the subscriptions live until closeCamera clears
        // them.
        subscribeViews()
    }

    init {
        // Property initializers and init blocks run in declaration order, so the layout is
        // inflated before the findViewById lookups below; each !! throws if the layout lacks that
        // id.
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_generic_text_camera_view, this, true)
    }

    // The layout's views, looked up by id (they were the retired kotlinx synthetic accessors).
    private val cancelBtn: View = findViewById<View>(R.id.cancelBtn)!!
    private val flashBtn: CheckableFrameLayout = findViewById<CheckableFrameLayout>(R.id.flashBtn)!!
    private val enableCameraBtn: View = findViewById<View>(R.id.enable_camera_btn)!!
    private val finder_overlay: ZoomFinderOverlayView = findViewById<ZoomFinderOverlayView>(R.id.finder_overlay)!!
    private val galleroCameraView: GalleroCameraContainerView = findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
    private val wordbox_preview: WordboxPreviewView = findViewById<WordboxPreviewView>(R.id.wordbox_preview)!!
    private val finder_description: TextView = findViewById<TextView>(R.id.finder_description)!!
    private val cameraPermissionView: View = findViewById<View>(R.id.camera_permission_view)!!

    init {

        cancelBtn.setOnClickListener { listener.onCancelClicked() }
        flashBtn.setOnClickListener { listener.onFlashClicked() }
        enableCameraBtn.setOnClickListener { listener.onActivateCameraPermission() }
        // Defaults of 1.4 zoom, a 40 dp finder and a 4:1 aspect ratio; each step from currentStep
        // replaces them.
        finder_overlay.zoomLevel = 1.4f
        // Converts dp to pixels, e.g. at density 2.0, 40 dp gives 80 px.
        finder_overlay.setFixedFinderHeight(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
        )
        finder_overlay.setRequiredAspectRatios(listOf(AspectRatio(4.0, 1.0)))

        initCameraView()
    }

    /**
     * Every result, failure included, goes to the listener first; only a Success updates the word
     * box preview.
     */
    override fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        listener.genericTextScanned(result)

        if (result is FrameHandlerResult.Success) {
            // Disabling the handler stops further recognition, so the validated result is the last
            // one sent to the listener.
            if (result.value.validationSuccessful) {
                // stop scanning immediately if validation was successful
                frameHandler.isEnabled = false
            }
            // Posting puts the preview update on the view's UI-thread message queue.
            post {
                wordbox_preview.updateCharacters(result.value.wordBoxes)
            }
        }
        return false
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the orientation lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    private fun closeCamera() {
        cameraOpened.set(false)
        // The camera is paused before the subscriptions are disposed, so cameraClosed or detach
        // stops both the preview and the state updates.
        galleroCameraView.onPause()
        subscriptions.clear()
    }

    private fun initCameraView() {

        galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)

        galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                cameraOpened.set(true)

                // Set up the frame handlers a short moment after the camera has been opened.
                galleroCameraView.postDelayed({
                    // The recognizer is read when the delay ends, so one set up to that point is
                    // still attached.
                    genericTextRecognizer?.let {
                        frameHandler = GenericTextRecognizerFrameHandler.attach(galleroCameraView, it)
                        frameHandler.addResultHandler(this@GenericDataCameraView)
                    }

                    galleroCameraView.setShutterSound(false)
                    galleroCameraView.continuousFocus()
                    // Throws if the flash stream holds no current value at this point.
                    galleroCameraView.useFlash(this@GenericDataCameraView.state.flash.value!!)

                    listener.onCameraOpened()

                    // The flash subscription starts only after cameraOpened is true, so the first
                    // emission reaches both the button and the camera.
                    subscriptions.add(
                        state.flash
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { flash -> updateFlashState(flash) }
                    )

                    // Records each preview frame's width, height and orientation for the word box
                    // preview; returns false like handle().
                    galleroCameraView.addFrameHandler(object : FrameHandler() {
                        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                            wordbox_preview.frameWidth = previewFrame.width
                            wordbox_preview.frameHeight = previewFrame.height
                            wordbox_preview.frameOrientation = previewFrame.frameOrientation
                            return false
                        }
                    })
                }, CAMERA_OPENED_DELAY_MILLIS
                )
            }
        })

    }

    private fun subscribeViews() {
        // A true value resumes the camera; the permission overlay is shown only while permission
        // is false.
        subscriptions.add(
            state.cameraPermissionGranted
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { cameraPermissionGranted ->
                    if (cameraPermissionGranted) galleroCameraView.onResume()
                    updateCameraPermissionView(cameraPermissionGranted)
                }
        )

        // Any emission closes the camera, whatever its value.
        subscriptions.add(
            state.cameraClosed
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { closeCamera() }
        )

        subscriptions.add(
            state.currentStep
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { step ->
                    genericTextRecognizer?.apply {
                        // Applied only when a recognizer is set, and the guidance text and finder
                        // changes inside this block are skipped too.
                        matchSubstringForPattern = step.matchSubstring
                        setValidator(step.pattern, step.validationCallback)
                        setCleaner(step.cleanRecognitionResultCallback)

                        finder_description.text = step.guidance

                        finder_overlay.zoomLevel = step.zoomLevel
                        // The step's finder height is in dp and is converted to pixels, as in the
                        // init block.
                        finder_overlay.setFixedFinderHeight(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                step.unzoomedFinderHeight,
                                resources.displayMetrics
                            ).toInt()
                        )
                        finder_overlay.setRequiredAspectRatios(listOf(step.aspectRatio))
                    }
                }
        )
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted)
            cameraPermissionView.visibility = View.GONE
        else
            cameraPermissionView.visibility = View.VISIBLE
    }

    private fun updateFlashState(flash: Boolean) {
        // Changes that arrive while the camera is closed neither check the button nor reach the
        // camera.
        if (cameraOpened.get()) {
            flashBtn.isChecked = flash
            galleroCameraView.useFlash(flash)
        }
    }

    companion object {
        /**
         * Delay in milliseconds between onCameraOpened and the frame handler and flash setup.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS: Long = 300L
    }
}

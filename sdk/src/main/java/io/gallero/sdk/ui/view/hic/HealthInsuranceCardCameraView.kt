/*
 * Shows a live camera preview for scanning health insurance cards, with a fixed-ratio viewfinder,
 * a flash toggle, a cancel button, a camera-permission placeholder and a text line that reports
 * the latest recognition status. A view model is attached to supply the scanner and the flows for
 * camera, flash and frame gating, and a permission view model drives the placeholder. Each frame
 * result comes back through handle(): the status text is updated on the UI thread and the result
 * is forwarded to the view model. attachViewModel must run before any click, frame result or
 * camera-open callback, because those paths read the lateinit viewModel.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus as EhicDetectionStatus
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EhicRecognitionResult
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicCameraViewBinding
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * This is the default camera live detection view for EHIC scanner
 */
class HealthInsuranceCardCameraView(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs), IHealthInsuranceCardCameraView, HealthInsuranceCardScannerFrameHandler.ResultHandler {

    companion object {
        /**
         * Width to height of 320:218, about 1.47, passed to the finder overlay as its only allowed
         * ratio.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }

    /**
     * The inflated root layout, which holds the camera view, the finder overlay and the toolbar
     * buttons.
     */
    internal val cameraBinding: GalleroSdkHicCameraViewBinding
    /**
     * Nested binding taken from the camera layout, so it needs no inflation of its own.
     */
    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * Bound to the same root as cameraBinding, so the description text lives inside the camera
     * layout rather than in a separate view.
     */
    internal val descriptionBinding: GalleroSdkHicDescriptionViewBinding

    private lateinit var viewModel: IHealthInsuranceCardCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Created in setHicScanner; the stopNewFrames subscription writes to it, so it must exist
     * before subscribeViews runs.
     */
    private lateinit var healthInsuranceCardScannerFrameHandler: HealthInsuranceCardScannerFrameHandler

    /**
     * Optional detection status texts.
     *
     * The text shown for "FAILED_DETECTION"; empty uses the themed default.
     */
    var detectionStatusFailedDetectionText: String = ""

    /**
     * Optional detection status texts.
     *
     * The text shown for "INCOMPLETE_VALIDATION"; empty uses the themed default.
     */
    var detectionStatusFailedValidationText: String = ""

    /**
     * Optional detection status texts.
     *
     * The text shown for "SUCCESS"; empty uses the themed default.
     */
    var detectionStatusSuccessText: String = ""

    /**
     * Optional detection status texts.
     *
     * The text below the viewfinder for any other status; empty uses the themed default.
     */
    var detectionStatusDefaultText: String = ""

    init {
        // Inflates into this FrameLayout and attaches the result, so every view below exists
        // before the listeners are wired.
        cameraBinding = GalleroSdkHicCameraViewBinding.inflate(
                LayoutInflater.from(context),
                this,
                true,
        )

        permissionBinding = cameraBinding.cameraPermissionView
        descriptionBinding = GalleroSdkHicDescriptionViewBinding.bind(cameraBinding.root)

        with(cameraBinding) {
            // Runs once after the placeholder is laid out. If its height is below the extended
            // inset, the inset is applied to the finder instead: a 40 px placeholder against a
            // 56.4 px dimension gives a bottom inset of 56 px.
            finderBottomPlaceholder.doOnLayout { view ->
                if (view.height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                    finderOverlay.setFinderInset(
                            bottom = resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt()
                    )
                }
            }

            // Both click handlers use the lateinit viewModel, so a tap before attachViewModel
            // throws.
            cancelView.setOnClickListener {
                viewModel.onCancelClicked()
            }

            flashBtn.setOnClickListener {
                viewModel.onFlashClicked()
            }

            val hasCameraFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
            // shift on devices without a flash.
            flashBtn.visibility = if (hasCameraFlash) View.VISIBLE else View.INVISIBLE

            finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
            finderOverlay.setViewAsTopSafeArea(cameraTopToolbar)

            permissionBinding.enableCameraBtn.setOnClickListener {
                permissionViewModel.onActivateCameraPermission()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Closes the camera before the view leaves the window, so it is released even if no pause
        // arrives from the view model.
        cameraBinding.galleroCameraView.onCloseCamera()
        super.onDetachedFromWindow()
    }

    override fun attachViewModel(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        this.viewModel = viewModel
        // The scanner must be attached before subscribeViews, whose stopNewFrames collector writes
        // to the frame handler.
        setHicScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any mode other than PORTRAIT or LANDSCAPE leaves the current orientation lock as it is.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> {
            }
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Called once per processed frame; it always returns false and always forwards the result to
     * the view model after posting the text update.
     */
    override fun handle(result: FrameHandlerResult<EhicRecognitionResult, SdkLicenseError>): Boolean {
        when (result) {
            is FrameHandlerResult.Success -> {
                // post moves the text change onto the UI thread, since the handler is not assumed
                // to run there.
                descriptionBinding.finderDescription.post {
                    showCurrentDetectionStatus(result.value?.status)
                }
            }

            is FrameHandlerResult.Failure -> {
                // A failure passes null, and showCurrentDetectionStatus does nothing for null, so
                // the previous text stays on screen.
                descriptionBinding.finderDescription.post {
                    showCurrentDetectionStatus(null)
                }
            }
        }
        viewModel.healthInsuranceCardScanned(result)
        return false
    }

    private fun setHicScanner(healthInsuranceCardScanner: HealthInsuranceCardScanner) {
        // Binds a frame handler to the camera view, and registering this view makes handle()
        // receive each result.
        healthInsuranceCardScannerFrameHandler = HealthInsuranceCardScannerFrameHandler.attach(
                cameraBinding.galleroCameraView,
                healthInsuranceCardScanner
        )
        healthInsuranceCardScannerFrameHandler.addResultHandler(this)
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {

        // CameraX needs a lifecycle owner; if none is found in the view tree, the type is still
        // set to CAMERA_X but no owner is assigned.
        val cameraType = if (cameraUiSettings.useCameraX) {
            findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                cameraBinding.galleroCameraView.lifecycleOwner = lifecycleOwner
            }
            GalleroCameraContainerView.CameraType.CAMERA_X
        } else GalleroCameraContainerView.CameraType.CWAC_CAMERA

        cameraBinding.galleroCameraView.setCameraType(cameraType)
        cameraBinding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // The callback reads viewModel, so the view model must be attached before the camera
        // opens.
        cameraBinding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    private fun doOnCameraOpened() {
        // Turns off the shutter sound, then replays the stored flash state, which updateFlashState
        // ignores while the camera is closed.
        cameraBinding.galleroCameraView.setShutterSound(false)
        // apply last flash state
        updateFlashState(viewModel.flash.value)
        // auto-focus
        cameraBinding.galleroCameraView.continuousFocus()
    }

    private fun subscribeViews(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        // The lifecycle owner is found through the view tree. If none is found, for example before
        // the view is attached, none of the three flows is collected and the view stops reacting
        // to the view model.
        val owner = findViewTreeLifecycleOwner()?.lifecycleScope
        if (owner != null) {
            // Resumes or pauses the camera to follow the view model's open state.
            viewModel.cameraOpened.onEach {
                if (it) {
                    cameraBinding.galleroCameraView.onResume()
                } else {
                    cameraBinding.galleroCameraView.onPause()
                }
            }.launchIn(owner)

            // Turns frame delivery to the scanner on or off without closing the camera.
            viewModel.stopNewFrames.onEach { stop ->
                healthInsuranceCardScannerFrameHandler.isEnabled = !stop
            }.launchIn(owner)

            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(owner)
        }
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Same owner lookup as subscribeViews; without an owner the placeholder keeps its inflated
        // visibility.
        val owner = findViewTreeLifecycleOwner()?.lifecycleScope
        if (owner != null) {
            viewModel.cameraPermissionGranted.onEach(::updateCameraPermissionView).launchIn(owner)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        // GONE when permission is granted removes the placeholder from layout, so it no longer
        // covers the camera.
        permissionBinding.root.visibility = if (cameraPermissionGranted) View.GONE else View.VISIBLE
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes made while the camera is closed are dropped here and applied later from
        // doOnCameraOpened using the current flash value.
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * Chooses the text for a status. A non-empty custom string wins; otherwise the text comes from
     * a theme attribute. A null status changes nothing.
     */
    private fun showCurrentDetectionStatus(status: EhicDetectionStatus?) {

        if (status != null) {
            when (status) {
                EhicDetectionStatus.FAILED_DETECTION -> {
                    if (detectionStatusFailedDetectionText != "") {
                        descriptionBinding.finderDescription.text = detectionStatusFailedDetectionText
                    } else {
                        // Resolves one theme attribute, reads the resource id at index 0 with 0 as
                        // the fallback, and recycles the TypedArray in finally so it is released
                        // even if the read throws.
                        val typedArray: TypedArray = context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.ehic.R.attr.hic_detection_status_failed_detection_text))
                        val resultTextResId = try {
                            typedArray.getResourceId(0, 0)
                        } finally {
                            typedArray.recycle()
                        }
                        descriptionBinding.finderDescription.setText(resultTextResId)
                    }
                }

                EhicDetectionStatus.INCOMPLETE_VALIDATION -> {
                    if (detectionStatusFailedValidationText != "") {
                        descriptionBinding.finderDescription.text = detectionStatusFailedValidationText
                    } else {
                        // Same theme lookup as above, using the validation-text attribute.
                        val typedArray: TypedArray = context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.ehic.R.attr.hic_detection_status_failed_validation_text))
                        val resultTextResId = try {
                            typedArray.getResourceId(0, 0)
                        } finally {
                            typedArray.recycle()
                        }
                        descriptionBinding.finderDescription.setText(resultTextResId)
                    }
                }

                EhicDetectionStatus.SUCCESS -> {
                    if (detectionStatusSuccessText != "") {
                        descriptionBinding.finderDescription.text = detectionStatusSuccessText
                    } else {
                        // Same theme lookup, using the success-text attribute.
                        val typedArray: TypedArray = context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.ehic.R.attr.hic_detection_status_success_text))
                        val resultTextResId = try {
                            typedArray.getResourceId(0, 0)
                        } finally {
                            typedArray.recycle()
                        }
                        descriptionBinding.finderDescription.setText(resultTextResId)
                    }
                }
                else -> {
                    // Covers every status not handled above and falls back to the general finder
                    // description attribute.
                    if (detectionStatusDefaultText != "") {
                        descriptionBinding.finderDescription.text = detectionStatusDefaultText
                    } else {
                        val typedArray: TypedArray = context.obtainStyledAttributes(intArrayOf(io.gallero.sdk.ui.ehic.R.attr.hic_finder_description))
                        val resultTextResId = try {
                            typedArray.getResourceId(0, 0)
                        } finally {
                            typedArray.recycle()
                        }
                        descriptionBinding.finderDescription.setText(resultTextResId)
                    }
                }
            }
        }
    }
}

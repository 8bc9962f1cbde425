/*
 * Camera view for VIN scanning that inflates its layout, wires the cancel, flash and permission
 * buttons to view models, and sets the finder overlay to a fixed 50 dp height with a 9:1 aspect
 * ratio. Call attachViewModel before any click or frame result arrives, because viewModel and
 * frameHandler are lateinit. It attaches a VinScannerFrameHandler to the camera and registers this
 * view as its result handler. View-model flows then resume or pause the camera, apply the flash
 * and switch frame handling on or off. Results pass a shake-pause check first, and a validated VIN
 * stops further frames.
 */
package io.gallero.sdk.ui.view.vin

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import io.gallero.sdk.ui.vin.databinding.GalleroSdkVinScannerCameraViewBinding
import io.gallero.sdk.ui.vin.databinding.GalleroSdkVinScannerDescriptionViewBinding
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerFrameHandler
import io.gallero.sdk.vin.VinScannerResult
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class VinScannerCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
  IVinScannerCameraView,
  VinScannerFrameHandler.ResultHandler {

  /**
   * Gates results in handle; its delay comes from setSignificantShakeDelay, and it is resumed and
   * paused as the view attaches to and detaches from the window.
   */
  private val pauseController = ShakePauseController(context)

  internal var descriptionBinding: GalleroSdkVinScannerDescriptionViewBinding
  internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
  private lateinit var viewModel: IVinScannerCameraView.ViewModel
  private lateinit var permissionViewModel: IPermissionViewModel
  internal var binding: GalleroSdkVinScannerCameraViewBinding
  private lateinit var frameHandler: VinScannerFrameHandler
  private var scanner: VinScanner? = null

  init {
    binding = GalleroSdkVinScannerCameraViewBinding.inflate(LayoutInflater.from(context), this, true)

    permissionBinding = binding.cameraPermissionView.apply {
      // Reads the lateinit permissionViewModel, so a tap before attachPermissionViewModel throws
      // UninitializedPropertyAccessException.
      enableCameraBtn.setOnClickListener {
        permissionViewModel.onActivateCameraPermission()
      }
    }
    // Bound to the same root, so the description views come from the layout inflated above rather
    // than a separate inflation.
    descriptionBinding = GalleroSdkVinScannerDescriptionViewBinding.bind(binding.root)

    binding.cancelView.setOnClickListener {
      viewModel.onCancelClicked()
    }
    binding.flashBtn.setOnClickListener {
      viewModel.onFlashClicked()
    }

    // Converts 50 dp to pixels; at density 3.0 this gives 150 px, and toInt truncates any
    // fraction.
    val finderHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FINDER_FIXED_HEIGHT, resources.displayMetrics)
    binding.finderOverlay.setFixedFinderHeight(finderHeightPx.toInt())
    binding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
    // INVISIBLE rather than GONE keeps the button's space in the toolbar layout on devices without
    // a flash.
    binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE
    binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
  }

  companion object {
    const val FINDER_FIXED_HEIGHT = 50f
    private val FINDER_ASPECT_RATIO = AspectRatio(9.0, 1.0)
  }

  override fun attachViewModel(viewModel: IVinScannerCameraView.ViewModel) {
    this.viewModel = viewModel
    // The scanner must be set first because the stopNewFrames collector below writes the lateinit
    // frameHandler.
    setVinScanner(viewModel.scanner)
    subscribeViews(viewModel)
  }

  private fun subscribeViews(vm: IVinScannerCameraView.ViewModel) {
    // Without a lifecycle owner no collectors start, so camera, flash and frame-stop updates are
    // silently ignored.
    findViewTreeLifecycleOwner()?.let { owner ->

      val scope = owner.lifecycleScope

      vm.cameraOpened
        .onEach { isOpened ->
          if (isOpened) {
            binding.galleroCameraView.onResume()
          } else {
            binding.galleroCameraView.onPause()
          }
        }
        .launchIn(scope)

      vm.flash.onEach {
        updateFlashState(it)
      }.launchIn(scope)

      // A false value re-enables the handler, which can undo the disable that handle applies after
      // a valid VIN.
      vm.stopNewFrames
        .onEach { shouldStop ->
          frameHandler.isEnabled = !shouldStop
        }
        .launchIn(scope)
    }
  }

  /**
   * Returns false in every case; the return value does not depend on the result.
   */
  override fun handle(result: Result<VinScannerResult>, frame: FrameHandler.Frame): Boolean {
    // Results that arrive while the controller reports a pause are dropped, not queued.
    if (pauseController.check()) {
      viewModel.vinScanned(result)
      (result as? Result.Success<VinScannerResult>)?.let {
        // Failed or unvalidated results are still forwarded to the view model but keep frames
        // flowing.
        if (it.data.textResult.validationSuccessful) {
          // stop processing new frames once a valid VIN has been detected
          frameHandler.isEnabled = false
        }
      }
    }
    return false
  }

  internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
    binding.galleroCameraView.let { camera ->
      camera.setCameraType(
        if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X else GalleroCameraContainerView.CameraType.CWAC_CAMERA)
      camera.setPreviewMode(CameraPreviewMode.FILL_IN)
      // The flash is reapplied here because updateFlashState skips everything while the camera is
      // closed; this needs the view model to be attached before the camera opens.
      camera.setCameraOpenCallback {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        updateFlashState(viewModel.flash.value)
      }
    }
  }

  internal fun setFinderGuidance(hint: String) {
    descriptionBinding.finderDescription.setHint(hint)
  }

  internal fun setSignificantShakeDelay(significantShakeDelay: Long) {
    pauseController.delayAfterMove = significantShakeDelay
  }

  private fun setVinScanner(vinScanner: VinScanner) {
    this.scanner = vinScanner
    frameHandler = VinScannerFrameHandler.attach(binding.galleroCameraView, vinScanner)
    frameHandler.addResultHandler(this)
  }

  override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
    permissionViewModel = viewModel
    subscribePermissionViewModel(viewModel)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    pauseController.onResume()
  }

  override fun onDetachedFromWindow() {
    // The camera is paused before super so it stops while the view is still attached.
    binding.galleroCameraView.onPause()
    pauseController.onPause()
    super.onDetachedFromWindow()
  }

  override fun setCameraModule(cameraModule: CameraModule) {
    binding.galleroCameraView.setCameraModule(cameraModule)
  }

  fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
    binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
  }

  override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
    // Other modes leave the camera's orientation lock unchanged.
    when (cameraOrientationMode) {
      CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
      CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
      else -> {
        /* ignore */
      }
    }
  }

  private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
    findViewTreeLifecycleOwner()?.let { owner ->
      viewModel.cameraPermissionGranted.onEach { permissionGranted ->
        updateCameraPermissionView(permissionGranted)
      }.launchIn(owner.lifecycleScope)
    }
  }

  private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
    if (cameraPermissionGranted) {
      permissionBinding.cameraPermissionView.visibility = GONE
    } else {
      permissionBinding.cameraPermissionView.visibility = VISIBLE
    }
  }

  /**
   * Flash changes made while the camera is closed are not applied; the open callback in
   * initCameraView catches up with the current value.
   */
  private fun updateFlashState(flash: Boolean) {
    if (viewModel.cameraOpened.value) {
      binding.flashBtn.isChecked = flash
      binding.galleroCameraView.useFlash(flash)
    }
  }
}

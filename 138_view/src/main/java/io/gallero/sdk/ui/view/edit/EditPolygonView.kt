/*
 * Hosts the polygon editing screen: it forwards button taps and polygon drags to an attached
 * IEditPolygonView.ViewModel and draws that view model's flows back onto the image, guide lines,
 * magnifier and buttons. attachViewModel must run before any listener fires, because every
 * callback uses the lateinit view model. Each button tap except cancel first checks the SapManager
 * license status and reports an invalid license instead of acting. On API 35 and above, attaching
 * to a window pads the top and bottom bars by the system bar insets.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkPolygonViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Default view for edit polygon screen. */
class EditPolygonView(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs), IEditPolygonView {

  private lateinit var editPolygonViewModel: IEditPolygonView.ViewModel
  /**
   * Inflated with attachToParent set to true, so the layout's children are already inside this
   * RelativeLayout when the init block runs.
   */
  internal val binding = GalleroSdkPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)

  private val sapManager: SapManager = SapSingleton.getInstance()

  init {
    initViews()
  }

  private fun initViews() {
    // Makes rotate clickable again once a polygon animation finishes.
    binding.image.setEditPolygonAnimationEndListener { binding.rotate.isClickable = true }
    binding.image.setEditPolygonDragListener { fullPolygonSelected ->
      editPolygonViewModel.onSelectedPolygonStateChanged(fullPolygonSelected)
    }

    if (!sapManager.licenseStatus.isValid) {
      editPolygonViewModel.onLicenseInvalid()
    }
    binding.rotate.setOnClickListener {
      if (!sapManager.licenseStatus.isValid) {
        editPolygonViewModel.onLicenseInvalid()
        return@setOnClickListener
      }
      editPolygonViewModel.onRotateClick()
    }
    binding.reset.setOnClickListener {
      if (!sapManager.licenseStatus.isValid) {
        editPolygonViewModel.onLicenseInvalid()
        return@setOnClickListener
      }
      editPolygonViewModel.onResetClick()
    }
    binding.detect.setOnClickListener {
      if (!sapManager.licenseStatus.isValid) {
        editPolygonViewModel.onLicenseInvalid()
        return@setOnClickListener
      }
      editPolygonViewModel.onDetectClick()
    }
    // Whenever the drag state changes, the polygon currently held by the image view is pushed to
    // the view model.
    binding.image.setEditPolygonDragStateListener {
      editPolygonViewModel.onPolygonUpdated(binding.image.getPolygon())
    }
    binding.cancel.setOnClickListener {
      editPolygonViewModel.onCancelClick()
    }
    binding.done.setOnClickListener {
      if (!sapManager.licenseStatus.isValid) {
        editPolygonViewModel.onLicenseInvalid()
        return@setOnClickListener
      }
      editPolygonViewModel.onSaveClick()
    }
  }


  fun swapButtons() {
    // Moves only each bar's first child; addView appends it at the end, so a bar with more
    // children changes order.
    val firstBarButtons = binding.topBar.getChildAt(0)
    val secondBarButtons = binding.bottomBar.getChildAt(0)

    binding.topBar.removeView(firstBarButtons)
    binding.bottomBar.removeView(secondBarButtons)

    binding.topBar.addView(secondBarButtons)
    binding.bottomBar.addView(firstBarButtons)
  }

  private fun subscribeViews(viewModel: IEditPolygonView.ViewModel) {

    // If no lifecycle owner is found up the view tree, nothing is collected and the view never
    // reflects the view model.
    val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
    val lifecycleScope = lifecycleOwner.lifecycleScope

    viewModel.image
      .onEach { image -> binding.image.setImageBitmap(image) }
      .launchIn(lifecycleScope)

    // Redraws the lines when either flow emits, but only after both have emitted at least once.
    combine(viewModel.horizontal, viewModel.vertical) { horizontal, vertical ->
      binding.image.setLines(horizontal, vertical)
    }.launchIn(lifecycleScope)

    viewModel.rotation.onEach { rotation ->
      val rotationValue = rotation.degrees
      // Animates only while attached to a window; otherwise sets the angle directly.
      if (isAttachedToWindow) {
        binding.image.setRotationAnimated(rotationValue)
      } else {
        binding.image.rotation = rotationValue
      }
    }.launchIn(lifecycleScope)

    viewModel.image.onEach { image ->
      binding.image.setImageBitmap(image)
      // Each new bitmap also rebinds the magnifier to the image view.
      binding.magnifier.setupMagnifier(binding.image)
    }.launchIn(lifecycleScope)

    viewModel.polygon.onEach { pol ->
      binding.image.setPolygon(pol)
    }.launchIn(lifecycleScope)

    // Touches only enabled buttons: with the full polygon selected, detect shows and reset hides;
    // otherwise the reverse.
    viewModel.fullPolygonSelected.onEach { fullPolygonSelected ->
      if (binding.reset.isEnabled) {
        binding.reset.visibility = if (fullPolygonSelected) GONE else VISIBLE
        binding.reset.isClickable = true
      }
      if (binding.detect.isEnabled) {
        binding.detect.visibility = if (fullPolygonSelected) VISIBLE else GONE
        binding.detect.isClickable = true
      }
    }.launchIn(lifecycleScope)

    viewModel.isProcessing.onEach { isProcessing ->
      binding.image.isPointsDraggable = !isProcessing
      binding.rotate.isClickable = !isProcessing
      binding.detect.isClickable = !isProcessing
      binding.cancel.isClickable = !isProcessing
      binding.reset.isClickable = !isProcessing
      binding.done.isClickable = !isProcessing
      binding.progress.visibility = if (isProcessing) VISIBLE else GONE
      if (isProcessing) binding.fadeAnimationView.startProgressAnimation() else binding.fadeAnimationView.stopProgressAnimation()
    }.launchIn(lifecycleScope)
  }

  override fun attachViewModel(viewModel: IEditPolygonView.ViewModel) {
    editPolygonViewModel = viewModel
    subscribeViews(viewModel)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.topBar.setPadding(0, bars.top, 0, 0)
        binding.bottomBar.setPadding(0, 0, 0, bars.bottom)
        // Consuming the insets keeps them from reaching child views, since the bars already take
        // them as padding.
        WindowInsetsCompat.CONSUMED
      }
    }

  }

  override fun onDetachedFromWindow() {
    // Removes the listener on detach; onAttachedToWindow sets it again on the next attach.
    ViewCompat.setOnApplyWindowInsetsListener(this, null)
    super.onDetachedFromWindow()
  }
}

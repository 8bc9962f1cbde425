/*
 * A full-screen editor for a document polygon over an image, with rotate, reset, detect, cancel
 * and save buttons. Button presses and polygon edits go to the view model attached through
 * attachViewModel. Every action except cancel first checks the license status and calls
 * onLicenseInvalid instead when it is not valid. The view model's flows then drive the bitmap,
 * guide lines, rotation, polygon, button visibility and the processing state. attachViewModel must
 * run before any listener fires, because every listener reads the lateinit view model.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkPolygonViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import android.widget.RelativeLayout

internal class EditPolygonView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    IEditPolygonView {

    /**
     * Set only by attachViewModel; a touch or click before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editPolygonViewModel: IEditPolygonView.ViewModel
    internal val binding =  GalleroSdkPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val sapManager: SapManager = SapSingleton.getInstance()

    init {
        initViews()
    }

    private fun initViews() {
        binding.image.setEditPolygonAnimationEndListener(object : EditPolygonImageView.EditPolygonAnimationEndListener {
            // Rotate becomes clickable again only when the rotation animation has ended.
            override fun onAnimationEnded() { binding.rotate.isClickable = true }
        })
        binding.image.setEditPolygonDragListener(object : EditPolygonImageView.EditPolygonDragListener {
            override fun onPolygonSelectedStateChanged(isFullPolygonSelected: Boolean) {
                // Reports whether the whole polygon is selected rather than a single point; the
                // view model answers through fullPolygonSelected.
                editPolygonViewModel.onSelectedPolygonStateChanged(isFullPolygonSelected)
            }
        })

        binding.rotate.setOnClickListener {
            if (!sapManager.licenseStatus.isValid) {
                return@setOnClickListener editPolygonViewModel.onLicenseInvalid()
            }
            editPolygonViewModel.onRotateClick()
        }

        binding.reset.setOnClickListener {
            if (!sapManager.licenseStatus.isValid) {
                return@setOnClickListener editPolygonViewModel.onLicenseInvalid()
            }
            editPolygonViewModel.onResetClick()
        }

        binding.detect.setOnClickListener {
            if (!sapManager.licenseStatus.isValid) {
                return@setOnClickListener editPolygonViewModel.onLicenseInvalid()
            }
            editPolygonViewModel.onDetectClick()
        }

        binding.image.setEditPolygonDragStateListener(object : EditPolygonImageView.EditPolygonDragStateListener {
            override fun onPolygonDragStateChanged(isDragging: Boolean) {
                // Ignores isDragging and sends the current polygon on every drag state change, so
                // both the start and the end of a drag push an update.
                editPolygonViewModel.onPolygonUpdated(binding.image.polygon)
            }
        })

        // Cancel is the only action that skips the license check.
        binding.cancel.setOnClickListener { editPolygonViewModel.onCancelClick() }

        binding.done.setOnClickListener {
            if (!sapManager.licenseStatus.isValid) {
                return@setOnClickListener editPolygonViewModel.onLicenseInvalid()
            }
            editPolygonViewModel.onSaveClick()
        }
    }

    /**
     * Exchanges the first child of the top bar with the first child of the bottom bar. Each child
     * must be removed from its old bar before it is added to the other, since a view can have only
     * one parent.
     */
    fun swapButtons() {
        val topButtonsContainer = binding.topBar.getChildAt(0)
        val bottomButtonsContainer = binding.bottomBar.getChildAt(0)
        binding.topBar.removeView(topButtonsContainer)
        binding.bottomBar.removeView(bottomButtonsContainer)
        binding.topBar.addView(bottomButtonsContainer)
        binding.bottomBar.addView(topButtonsContainer)
    }

    private fun subscribeViews(viewModel: IEditPolygonView.ViewModel) {
        // With no lifecycle owner in the view tree, for example before the view is attached,
        // nothing is subscribed. Every collection ends with that owner's lifecycleScope.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.image.onEach { binding.image.setImageBitmap(it) }.launchIn(scope)
            // combine emits only once both horizontal and vertical have produced a value, then
            // again on every later change of either one.
            combine(viewModel.horizontal, viewModel.vertical) { hor, ver -> binding.image.setLines(hor, ver) }
                .launchIn(scope)

            viewModel.rotation.onEach { rotation ->
                val degree = rotation.degrees
                // Animates only while attached to a window; otherwise the rotation is set at once,
                // with no animation.
                if (this@EditPolygonView.isAttachedToWindow) {
                    binding.image.setRotationAnimated(degree.toFloat())
                } else {
                    binding.image.rotation = degree.toFloat()
                }
            }.launchIn(scope)

            viewModel.image.onEach { img ->
                binding.image.setImageBitmap(img)
                // The magnifier is set up again for each new bitmap.
                binding.magnifier.setupMagnifier(binding.image)
            }.launchIn(scope)

            viewModel.polygon.onEach { pol -> binding.image.polygon = pol }.launchIn(scope)

            viewModel.fullPolygonSelected.onEach { detectVisible ->
                if (binding.reset.isEnabled) {
                    binding.reset.visibility = if (detectVisible) GONE else VISIBLE
                    binding.reset.isClickable = true
                }
                if (binding.detect.isEnabled) {
                    binding.detect.visibility = if (detectVisible) VISIBLE else GONE
                    binding.detect.isClickable = true
                }
            }.launchIn(scope)

            viewModel.isProcessing.onEach { isProcessing ->
                binding.image.isPointsDraggable = !isProcessing
                binding.rotate.isClickable = !isProcessing
                binding.detect.isClickable = !isProcessing
                binding.cancel.isClickable = !isProcessing
                binding.reset.isClickable = !isProcessing
                binding.done.isClickable = !isProcessing
                binding.progress.visibility = if (isProcessing) VISIBLE else GONE
                if (isProcessing) {
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                }
            }.launchIn(scope)
        }
    }

    override fun attachViewModel(viewModel: IEditPolygonView.ViewModel) {
        this.editPolygonViewModel = viewModel
        // Reports an invalid license right away, then subscribes anyway, so the image still shows.
        if (!sapManager.licenseStatus.isValid) {
            editPolygonViewModel.onLicenseInvalid()
        }
        subscribeViews(viewModel)
    }
}

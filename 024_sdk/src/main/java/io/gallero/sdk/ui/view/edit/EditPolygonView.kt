/*
 * Hosts a polygon editor over an image, forwarding button presses and polygon drags to an attached
 * IEditPolygonView.ViewModel and drawing that view model's flows back into the child views. The
 * constructor wires the listeners, and attachViewModel stores the view model and starts collecting
 * its flows. Collection runs in the view tree's lifecycle scope, so if no lifecycle owner is found
 * at that moment, nothing is subscribed. Every button except cancel re-checks
 * galleroSDK.licenseInfo.isValid and calls onLicenseInvalid instead of its normal action.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EditPolygonView : RelativeLayout, IEditPolygonView {

    internal val binding = GalleroSdkPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var galleroSDK: GalleroSDK = GalleroSDK(context)
    /**
     * Assigned only in attachViewModel, and every listener below reads it, so none of them may
     * fire before that call.
     */
    private lateinit var editPolygonViewModel: IEditPolygonView.ViewModel

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        initViews()
    }

    /**
     * Initializes the views and their behaviors
     */
    private fun initViews() {
        // Rotate is made clickable again once the image's rotation animation ends.
        binding.image.setEditPolygonAnimationEndListener {
            binding.rotate.isClickable = true
        }
        binding.image.setEditPolygonDragListener { selected ->
            editPolygonViewModel.onSelectedPolygonStateChanged(selected)
        }
        if (!galleroSDK.licenseInfo.isValid) {
            editPolygonViewModel.onLicenseInvalid()
        }
        binding.rotate.setOnClickListener {
            if (!galleroSDK.licenseInfo.isValid) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onRotateClick()
        }
        binding.reset.setOnClickListener {
            if (!galleroSDK.licenseInfo.isValid) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onResetClick()
        }
        binding.detect.setOnClickListener {
            if (!galleroSDK.licenseInfo.isValid) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onDetectClick()
        }
        // When a drag ends, the polygon is read back from the image and pushed to the view model
        // as the current one.
        binding.image.setEditPolygonDragStateListener {
            editPolygonViewModel.onPolygonUpdated(binding.image.getPolygon())
        }
        binding.cancel.setOnClickListener {
            editPolygonViewModel.onCancelClick()
        }
        binding.done.setOnClickListener {
            if (!galleroSDK.licenseInfo.isValid) {
                editPolygonViewModel.onLicenseInvalid()
                return@setOnClickListener
            }
            editPolygonViewModel.onSaveClick()
        }
    }

    /**
     * Moves child 0 of each bar into the other bar, where it is appended after any children left
     * there. Calling it twice restores the original placement.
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
        findViewTreeLifecycleOwner()?.lifecycleScope?.run {
            viewModel.image.onEach {
                binding.image.setImageBitmap(it)
            }.launchIn(this)

            // combine calls setLines only once both flows have emitted, and afterwards on every
            // change to either, always with the latest horizontal and vertical pair.
            viewModel.horizontal
                .combine(viewModel.vertical) { hor, ver ->
                    binding.image.setLines(hor, ver)
                }.launchIn(this)

            viewModel.rotation.onEach {
                val rotation = it.degrees
                // Rotation is animated only while the view is attached to a window; otherwise the
                // image's rotation is set at once.
                if (isAttachedToWindow) {
                    binding.image.setRotationAnimated(rotation)
                } else {
                    binding.image.rotation = rotation
                }
            }.launchIn(this)

            viewModel.image.onEach {
                binding.image.setImageBitmap(it)
                binding.magnifier.setupMagnifier(binding.image)
            }.launchIn(this)

            viewModel.polygon.onEach {
                binding.image.setPolygon(it)
            }.launchIn(this)

            // A true value hides reset and shows detect, and false does the opposite. A disabled
            // button keeps its current visibility.
            viewModel.fullPolygonSelected.onEach {
                if (binding.reset.isEnabled) {
                    binding.reset.visibility = if (it) View.GONE else View.VISIBLE
                    binding.reset.isClickable = true
                }

                if (binding.detect.isEnabled) {
                    binding.detect.visibility = if (it) View.VISIBLE else View.GONE
                    binding.detect.isClickable = true
                }
            }.launchIn(this)

            // For example, loading = true gives mode = false, which stops point dragging and makes
            // all five buttons unclickable while the progress view and fade animation run. False
            // reverses all of this.
            viewModel.isProcessing.onEach { loading ->
                (!loading).let { mode ->
                    binding.image.setPointsDraggable(mode)
                    binding.rotate.isClickable = mode
                    binding.detect.isClickable = mode
                    binding.cancel.isClickable = mode
                    binding.reset.isClickable = mode
                    binding.done.isClickable = mode
                }


                binding.progress.isVisible = loading
                if (loading) {
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                }
            }.launchIn(this)
        }
    }

    /**
     * Must be called before any user interaction, because the listeners set up in the constructor
     * depend on the stored view model.
     */
    override fun attachViewModel(viewModel: IEditPolygonView.ViewModel) {
        editPolygonViewModel = viewModel
        subscribeViews(viewModel)
    }
}

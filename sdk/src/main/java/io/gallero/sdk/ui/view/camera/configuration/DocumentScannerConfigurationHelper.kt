/*
 * Applies a caller-supplied map of settings to a document-scanner camera screen. setConfiguration
 * stores the map, and applyConfiguration reads it only when it runs. applyConfiguration walks
 * every DocumentScannerConfigurationParams value. For each one whose key is in the map, it casts
 * the value to the type the target expects and passes it to the camera view model, the camera
 * view, or a widget in the view's inner binding. Keys missing from the map leave the current state
 * as it is, except the two top-bar button colors, which are always applied and fall back to
 * resource colors.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.content.res.ColorStateList
import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import io.gallero.sdk.R
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams.*

/**
 * This is helper class, implementing all available configurations of document scanner.
 *
 */
class DocumentScannerConfigurationHelper {

    /**
     * Configuration values, keyed by [DocumentScannerConfigurationParams.key].
     */
    internal var configuration: Map<String, Any> = HashMap()

    /**
     * Replaces the configuration that is applied by [applyConfiguration].
     */
    fun setConfiguration(map: Map<String, Any>) {
        // Stores the given map itself, and nothing is applied here. A change takes effect only on
        // the next applyConfiguration call, so this must be called before that method for the
        // values to reach the screen.
        configuration = map
    }

    /**
     * Method applies configuration during initialization.
     * It takes all params from @property configuration.
     */
    fun applyConfiguration(activity: Activity, cameraBinding: GalleroSdkActivityCameraBinding, cameraViewModel: DocumentScannerCameraViewModel) {
        // The camera view's own binding holds the scanner view, toolbars, buttons and hint that
        // most branches style. Camera-level settings such as preview mode, module and hint texts
        // go through cameraBinding.cameraView instead.
        val binding = cameraBinding.cameraView.binding
        // The local function handles one parameter and closes over activity, binding and
        // cameraViewModel, so the loop at the end only has to pass the parameter.
        @Suppress("LongLine", "MaxLineLength")
        fun unit(key: DocumentScannerConfigurationParams) {
            // Every branch reads configuration[key.key] with a hard cast, so a present value of
            // the wrong boxed type throws ClassCastException and stops the remaining parameters
            // from being applied. Parameters without a branch fall to else and do nothing.
            @Suppress("ComplexCondition")
            when (key) {
                AUTO_SNAPPING_ENABLED -> checkIfValuePresented(key) {
                    with(cameraViewModel) {
                        // The value must be a Boolean. This cast and the others in this function
                        // do not convert between types.
                        setAutoSnappingEnabled(configuration[key.key] as Boolean)
                    }
                }
                IMAGE_FILTER_TYPE -> checkIfValuePresented(key) {
                    // The map holds an ImageFilterType, and its code is wrapped in a LegacyFilter
                    // before it reaches the view model.
                    cameraViewModel.setParametricFilter(LegacyFilter((configuration[key.key] as ImageFilterType).code))
                }
                DELAY_AFTER_FOCUS_COMPLETE_MS -> checkIfValuePresented(key) {
                    // The value must be a boxed Long. An Int such as 500 fails this cast even
                    // though the number would fit.
                    binding.documentScannerView.cameraConfiguration.delayAfterFocusCompleteMs = configuration[key.key] as Long
                }
                FLASH_ENABLED -> checkIfValuePresented(key) {
                    with(cameraViewModel) {
                        setFlashEnabled(configuration[key.key] as Boolean)
                    }
                }
                MULTI_PAGE_ENABLED -> checkIfValuePresented(key) {
                    with(cameraViewModel) {
                        setMultiPageEnabled(configuration[key.key] as Boolean)
                    }
                }
                MAX_NUMBER_OF_PAGES -> checkIfValuePresented(key) {
                    with(cameraViewModel) {
                        setMaxNumberOfPages(configuration[key.key] as Int)
                    }
                }
                AUTO_SNAPPING_SENSITIVITY -> checkIfValuePresented(key) {
                    // The value must be a Float, so a Double such as 0.5 fails the cast. The angle
                    // and size scores below need a Double instead.
                    cameraViewModel.setAutosnappingSensitivity(configuration[key.key] as Float)
                }
                CAMERA_PREVIEW_MODE -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.setCameraPreviewMode(configuration[key.key] as CameraPreviewMode)
                }
                ORIENTATION_LOCK_MODE -> checkIfValuePresented(key) {
                    // The orientation mode goes to the camera view, not the view model.
                    val orientationLockMode = configuration[key.key] as CameraOrientationMode
                    cameraBinding.cameraView.setCameraOrientationMode(orientationLockMode)
                }
                CAMERA_MODULE -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.setCameraModule(configuration[key.key] as CameraModule)
                }
                IGNORE_BAD_ASPECT_RATIO -> checkIfValuePresented(key) {
                    cameraViewModel.setIgnoreOrientationMistmatch(configuration[key.key] as Boolean)
                }
                ACCEPTED_ANGLE_SCORE -> checkIfValuePresented(key) {
                    cameraViewModel.setAcceptedAngleScore(configuration[key.key] as Double)
                }
                ACCEPTED_SIZE_SCORE -> checkIfValuePresented(key) {
                    cameraViewModel.setAcceptedSizeScore(configuration[key.key] as Double)
                }
                IMAGE_SCALE -> checkIfValuePresented(key) {
                    cameraViewModel.setImageScale(configuration[key.key] as Float)
                }
                DOCUMENT_IMAGE_SIZE_LIMIT -> checkIfValuePresented(key) {
                    // The value must be the Size type nested in
                    // PageStorageProcessor.Configuration, and it is forwarded unchanged.
                    cameraViewModel.setDocumentImageSizeLimit(configuration[key.key] as PageStorageProcessor.Configuration.Size)
                }
                POLYGON_COLOR -> checkIfValuePresented(key) {
                    // All polygon settings expect an Int and go to the scanner view's
                    // polygonConfiguration. Colors and widths are passed through without
                    // conversion.
                    binding.documentScannerView.polygonConfiguration.setPolygonStrokeColor(configuration[key.key] as Int)
                }
                POLYGON_COLOR_OK -> checkIfValuePresented(key) {
                    binding.documentScannerView.polygonConfiguration.setPolygonStrokeColorOK(configuration[key.key] as Int)
                }
                POLYGON_LINE_WIDTH -> checkIfValuePresented(key) {
                    binding.documentScannerView.polygonConfiguration.setPolygonStrokeWidth(configuration[key.key] as Int)
                }
                POLYGON_CORNER_RADIUS -> checkIfValuePresented(key) {
                    binding.documentScannerView.polygonConfiguration.setPolygonCornerRadius(configuration[key.key] as Int)
                }
                POLYGON_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    binding.documentScannerView.polygonConfiguration.setPolygonFillColor(configuration[key.key] as Int)
                }
                POLYGON_BACKGROUND_COLOR_OK -> checkIfValuePresented(key) {
                    binding.documentScannerView.polygonConfiguration.setPolygonFillColorOK(configuration[key.key] as Int)
                }
                POLYGON_PROGRESS_COLOR -> checkIfValuePresented(key) {
                    binding.documentScannerView.polygonConfiguration.setPolygonAutoSnappingProgressStrokeColor(configuration[key.key] as Int)
                }
                POLYGON_PROGRESS_LINE_WIDTH -> checkIfValuePresented(key) {
                    binding.documentScannerView.polygonConfiguration.setPolygonAutoSnappingProgressStrokeWidth(configuration[key.key] as Int)
                }
                POLYGON_PROGRESS_ENABLED -> checkIfValuePresented(key) {
                    binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(configuration[key.key] as Boolean)
                }
                POLYGON_DRAW_SHADOWS -> checkIfValuePresented(key) {
                    binding.documentScannerView.polygonConfiguration.setPolygonDrawShadows(configuration[key.key] as Boolean)
                }
                SHUTTER_BUTTON_AUTO_OUTER_COLOR -> checkIfValuePresented(key) {
                    // The shutter button keeps separate outer and inner colors for its auto and
                    // manual states, and each of the four is set only if its own key is present.
                    binding.shutterBtn.setShutterButtonAutoOuterColor(configuration[key.key] as Int)
                }
                SHUTTER_BUTTON_AUTO_INNER_COLOR -> checkIfValuePresented(key) {
                    binding.shutterBtn.setShutterButtonAutoInnerColor(configuration[key.key] as Int)
                }
                SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> checkIfValuePresented(key) {
                    binding.shutterBtn.setShutterButtonManualOuterColor(configuration[key.key] as Int)
                }
                SHUTTER_BUTTON_MANUAL_INNER_COLOR -> checkIfValuePresented(key) {
                    binding.shutterBtn.setShutterButtonManualInnerColor(configuration[key.key] as Int)
                }
                SHUTTER_SOUND_ENABLED -> checkIfValuePresented(key) {
                    cameraViewModel.setShutterSoundEnabled(configuration[key.key] as Boolean)
                }
                USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    binding.hint.setBackgroundColor(configuration[key.key] as Int)
                }
                USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(key) {
                    binding.hint.setTextColor(configuration[key.key] as Int)
                }
                TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    // ColorStateList.valueOf gives one tint for every state, so the toolbar looks
                    // the same whether pressed or not.
                    binding.cameraTopToolbar.backgroundTintList = ColorStateList.valueOf(configuration[key.key] as Int)
                }
                // This branch is reached once for each of the two parameters, and each pass builds
                // and applies the same list. It runs even when neither key is present, so the
                // top-bar icons and labels always receive a color list.
                TOP_BAR_BUTTONS_ACTIVE_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor = if (configuration.containsKey(TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                        configuration[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    } else {
                        // The fallback is the SDK accent color from resources, read through the
                        // activity as context.
                        ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (configuration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(activity, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // Android picks the first row whose states match. A pressed switch that is not
                    // checked therefore gets the active color, because the pressed row comes
                    // before the unchecked row.
                    val colorStateList = ColorStateList(arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)),
                        intArrayOf(activeColor, activeColor, inactiveColor))
                    with(binding) {
                        // Icons receive the list as a color filter and labels as a text color, so
                        // flash, auto-snap and multi-page all change with their checked state.
                        flashIcon.setColorFilter(colorStateList)
                        flashTextView.setTextColor(colorStateList)
                        automaticIcon.setColorFilter(colorStateList)
                        automaticText.setTextColor(colorStateList)
                        multiPageIcon.setColorFilter(colorStateList)
                        multiPageText.setTextColor(colorStateList)
                    }
                }
                BOTTOM_BAR_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    // The value must be an Int color, and it is applied as a single-state tint as
                    // with the top bar.
                    binding.cameraBottomToolbar.backgroundTintList = ColorStateList.valueOf((configuration[key.key] as Int))
                }
                BOTTOM_BAR_BUTTONS_COLOR -> checkIfValuePresented(key) {
                    // One value colors both the save and the cancel button texts.
                    binding.saveBtn.setTextColor(configuration[key.key] as Int)
                    binding.cancelBtn.setTextColor(configuration[key.key] as Int)
                }
                CAMERA_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    binding.cameraRootLayout.setBackgroundColor(configuration[key.key] as Int)
                }
                MULTI_PAGE_BUTTON_HIDDEN -> checkIfValuePresented(key) {
                    with(binding) {
                        // true hides the button with GONE, which also frees its layout space.
                        // false forces VISIBLE, even if the layout had hidden it.
                        multiPageBtn.visibility = if (configuration[key.key] as Boolean) View.GONE else View.VISIBLE
                    }
                }
                FLASH_BUTTON_HIDDEN -> checkIfValuePresented(key) {
                    with(binding) {
                        flashBtn.visibility = if (configuration[key.key] as Boolean) View.GONE else View.VISIBLE
                    }
                }
                AUTO_SNAPPING_BUTTON_HIDDEN -> checkIfValuePresented(key) {
                    with(binding) {
                        autoSnapBtn.visibility = if (configuration[key.key] as Boolean) View.GONE else View.VISIBLE
                    }
                }
                CANCEL_BUTTON_TITLE -> checkIfValuePresented(key) {
                    binding.cancelBtn.text = configuration[key.key] as String
                }
                PAGE_COUNTER_BUTTON_TITLE -> checkIfValuePresented(key) {
                    // Unlike the other titles, this one is not cast, so any value is turned into
                    // text through toString.
                    cameraBinding.cameraView.pageText = configuration[key.key].toString()
                }
                TEXT_HINT_OK -> checkIfValuePresented(key) {
                    // The view model's assessments pick which hint string the camera view shows.
                    // This one is the text shown when the document is acceptable.
                    cameraBinding.cameraView.hintDontMove = configuration[key.key] as String
                }
                TEXT_HINT_TOO_SMALL -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.hintTooSmall = configuration[key.key] as String
                }
                TEXT_HINT_BAD_ANGLES -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.hintBadAngles = configuration[key.key] as String
                }
                TEXT_HINT_BAD_ASPECT_RATIO -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.hintBadAspectRatio = configuration[key.key] as String
                }
                TEXT_HINT_NOTHING_DETECTED -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.hintNothingDetected = configuration[key.key] as String
                }
                TEXT_HINT_TOO_NOISY -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.hintTooNoisy = configuration[key.key] as String
                }
                TEXT_HINT_TOO_DARK -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.hintTooDark = configuration[key.key] as String
                }
                MULTI_PAGE_BUTTON_TITLE -> checkIfValuePresented(key) {
                    with(binding) {
                        multiPageText.text = configuration[key.key] as String
                    }
                }
                FLASH_BUTTON_TITLE -> checkIfValuePresented(key) {
                    with(binding) {
                        flashTextView.text = configuration[key.key] as String
                    }
                }
                AUTO_SNAPPING_BUTTON_TITLE -> checkIfValuePresented(key) {
                    with(binding) {
                        automaticText.text = configuration[key.key] as String
                    }
                }
                HARDWARE_SNAP_BUTTON -> checkIfValuePresented(key) {
                    // The value is stored as an Int key code on the view model, which reacts to
                    // that hardware key.
                    cameraViewModel.hardwareButtonKeyCode = configuration[key.key] as Int
                }
                ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(key) {
                    // These two texts go to the permission view shown by the camera view, not to
                    // the scanner overlay.
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.text = configuration[key.key] as String
                }
                ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.text = configuration[key.key] as String
                }
                SHUTTER_BUTTON_HIDDEN -> checkIfValuePresented(key) {
                    // Unlike the other hidden flags, this one sets no visibility here and is only
                    // stored on the view model.
                    cameraViewModel.shutterButtonHidden = configuration[key.key] as Boolean
                }
                USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(key) {
                    with(binding) {
                        val allCaps = configuration[key.key] as Boolean
                        // Only the three top-bar labels change. The save and cancel buttons keep
                        // their own caps setting.
                        flashTextView.isAllCaps = allCaps
                        automaticText.isAllCaps = allCaps
                        multiPageText.isAllCaps = allCaps
                    }
                }
                ACCESSIBILITY_CONFIGURATION -> checkIfValuePresented(key) {
                    with(binding) {
                        val accessibilityConfiguration = configuration[key.key] as DocumentScannerAccessibilityConfiguration
                        // Only the shutter button gets a description, combining the label and hint
                        // from the configuration object.
                        shutterBtn.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.shutterButtonAccessibilityLabel,
                            accessibilityConfiguration.shutterButtonAccessibilityHint)
                    }
                }
                FORCE_MAX_SNAPPING_SIZE -> checkIfValuePresented(key) {
                    binding.documentScannerView.cameraConfiguration.setForceMaxSnappingSize(configuration[key.key] as Boolean)
                }
                FORCE_USER_GUIDANCE -> checkIfValuePresented(key) {
                    cameraViewModel.setForceUserGuidance(configuration[key.key] as Boolean)
                }
                REQUIRED_ASPECT_RATIOS -> checkIfValuePresented(key) {
                    // The cast checks only that the value is a List. Because of type erasure, the
                    // elements are not checked here, and a wrong element type would fail only when
                    // an element is read as AspectRatio.
                    cameraViewModel.setRequiredAspectRatio(configuration[key.key] as List<AspectRatio>)
                }
                else -> Unit
            }
        }
        // Parameters are applied in enum declaration order, not map order. Map keys that match no
        // parameter are never read.
        for (param in DocumentScannerConfigurationParams.values()) {
            unit(param)
        }
    }

    /**
     * Combines @param label and @param hint into one accessibility description.
     *
     * @return result as a combined string
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun prepareAccessibilityDescription(label: String, hint: String): String {
        // The label comes first, then a newline, then the hint. For example, "Shutter" and "Take a
        // photo" become "Shutter\nTake a photo".
        return "$label\n$hint"
    }

    // Runs the block only when the key is present; the block receives `true` and reads the value itself.
    private fun checkIfValuePresented(key: DocumentScannerConfigurationParams, block: (Any) -> Unit): Boolean? {
        // containsKey gives true or false, and takeIf turns false into null so let is skipped.
        // When the key is present, the block receives true and the function returns true.
        // Otherwise it returns null without running the block.
        return configuration.containsKey(key.key).takeIf { it }?.let {
            block(it)
            it
        }
    }
}

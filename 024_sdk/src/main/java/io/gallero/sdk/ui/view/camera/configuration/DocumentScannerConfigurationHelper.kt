package io.gallero.sdk.ui.view.camera.configuration

import android.content.res.ColorStateList
import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import io.gallero.sdk.R
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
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
    private var configuration: Map<String, Any> = HashMap()

    /**
     * Replaces the configuration that is applied by [applyConfiguration].
     */
    fun setConfiguration(map: Map<String, Any>) {
        // The map replaces the previous one rather than merging into it. It is read only when
        // applyConfiguration runs.
        configuration = map
    }

    /**
     * Method applies configuration during initialization.
     * It takes all params from @property configuration.
     */
    fun applyConfiguration(activity: Activity, cameraBinding: GalleroSdkActivityCameraBinding, cameraViewModel: DocumentScannerCameraViewModel) {
        // Views inside the camera view, as opposed to cameraBinding's own views such as the
        // permission label.
        val binding = cameraBinding.cameraView.binding
        @Suppress("LongLine", "MaxLineLength")
        fun unit(key: DocumentScannerConfigurationParams) {
            @Suppress("ComplexCondition")
            when (key) {
                AUTO_SNAPPING_ENABLED -> checkIfValuePresented(key) {
                    with(cameraViewModel) {
                        // Casts with `as` fail on null, so a key that is present but mapped to
                        // null throws here and in the similar branches.
                        autoSnappingEnabled = configuration[key.key] as Boolean
                    }
                }
                IMAGE_FILTER_TYPE -> checkIfValuePresented(key) {
                    cameraViewModel.selectedFilter = configuration[key.key] as ImageFilterType
                }
                DELAY_AFTER_FOCUS_COMPLETE_MS -> checkIfValuePresented(key) {
                    binding.shutterButton.delayAfterFocusCompleteMs = configuration[key.key] as Int
                }
                FLASH_ENABLED -> checkIfValuePresented(key) {
                    with(cameraViewModel) {
                        flashEnabled = configuration[key.key] as Boolean
                    }
                }
                MULTI_PAGE_ENABLED -> checkIfValuePresented(key) {
                    with(cameraViewModel) {
                        multiPageEnabled = configuration[key.key] as Boolean
                    }
                }
                MAX_NUMBER_OF_PAGES -> checkIfValuePresented(key) {
                    with(cameraViewModel) {
                        maxNumberOfPages = configuration[key.key] as Int
                    }
                }
                AUTO_SNAPPING_SENSITIVITY -> checkIfValuePresented(key) {
                    cameraViewModel.autoSnappingSensitivity = configuration[key.key] as Float
                }
                CAMERA_PREVIEW_MODE -> checkIfValuePresented(key) {
                    cameraViewModel.cameraPreviewMode = configuration[key.key] as CameraPreviewMode
                }
                ORIENTATION_LOCK_MODE -> checkIfValuePresented(key) {
                    val orientationLockMode = configuration[key.key] as CameraOrientationMode
                    cameraViewModel.orientationLockMode = orientationLockMode
                }
                CAMERA_MODULE -> checkIfValuePresented(key) {
                    cameraViewModel.cameraModule = configuration[key.key] as CameraModule
                }
                IGNORE_BAD_ASPECT_RATIO -> checkIfValuePresented(key) {
                    cameraViewModel.ignoreBadAspectRatio = configuration[key.key] as Boolean
                }
                ACCEPTED_ANGLE_SCORE -> checkIfValuePresented(key) {
                    cameraViewModel.acceptedAngleScore = configuration[key.key] as Int
                }
                ACCEPTED_SIZE_SCORE -> checkIfValuePresented(key) {
                    cameraViewModel.acceptedSizeScore = configuration[key.key] as Int
                }
                IMAGE_SCALE -> checkIfValuePresented(key) {
                    // The stored value must be a Float even though the view model takes a Double,
                    // e.g. 0.5f becomes 0.5.
                    cameraViewModel.imageScale = (configuration[key.key] as Float).toDouble()
                }
                DOCUMENT_IMAGE_SIZE_LIMIT -> checkIfValuePresented(key) {
                    cameraViewModel.documentImageSizeLimit = configuration[key.key] as DocumentDetectionFrameSize
                }
                POLYGON_COLOR -> checkIfValuePresented(key) {
                    binding.documentScannerPolygonView.polygonColor = configuration[key.key] as Int
                }
                POLYGON_COLOR_OK -> checkIfValuePresented(key) {
                    binding.documentScannerPolygonView.polygonColorOK = configuration[key.key] as Int
                }
                POLYGON_LINE_WIDTH -> checkIfValuePresented(key) {
                    // Goes through toString(), so any value whose text parses as a float is
                    // accepted, e.g. Int 3 becomes "3" and then 3.0f. A null value becomes "null",
                    // which does not parse.
                    binding.documentScannerPolygonView.lineWidth = configuration[key.key].toString().toFloat()
                }
                POLYGON_CORNER_RADIUS -> checkIfValuePresented(key) {
                    binding.documentScannerPolygonView.cornerRadius = configuration[key.key].toString().toFloat()
                }
                POLYGON_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    binding.documentScannerPolygonView.setBodyColor(configuration[key.key] as Int)
                }
                POLYGON_BACKGROUND_COLOR_OK -> checkIfValuePresented(key) {
                    binding.documentScannerPolygonView.setBodyColorOK(configuration[key.key] as Int)
                }
                POLYGON_PROGRESS_COLOR -> checkIfValuePresented(key) {
                    binding.documentScannerPolygonView.progressColor = configuration[key.key] as Int
                }
                POLYGON_PROGRESS_LINE_WIDTH -> checkIfValuePresented(key) {
                    // Unlike the line width above, this is a strict cast, so an Int or Double
                    // stored here throws ClassCastException.
                    binding.documentScannerPolygonView.progressLineWidth = configuration[key.key] as Float
                }
                POLYGON_PROGRESS_ENABLED -> checkIfValuePresented(key) {
                    binding.documentScannerPolygonView.progressEnabled = configuration[key.key] as Boolean
                }
                POLYGON_DRAW_SHADOWS -> checkIfValuePresented(key) {
                    binding.documentScannerPolygonView.drawShadows = configuration[key.key] as Boolean
                }
                SHUTTER_BUTTON_AUTO_OUTER_COLOR -> checkIfValuePresented(key) {
                    binding.shutterButton.autoOuterColor = configuration[key.key] as Int
                }
                SHUTTER_BUTTON_AUTO_INNER_COLOR -> checkIfValuePresented(key) {
                    binding.shutterButton.autoInnerColor = configuration[key.key] as Int
                }
                SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> checkIfValuePresented(key) {
                    binding.shutterButton.manualOuterColor = configuration[key.key] as Int
                }
                SHUTTER_BUTTON_MANUAL_INNER_COLOR -> checkIfValuePresented(key) {
                    binding.shutterButton.manualInnerColor = configuration[key.key] as Int
                }
                SHUTTER_SOUND_ENABLED -> checkIfValuePresented(key) {
                    cameraViewModel.shutterSoundEnabled = configuration[key.key] as Boolean
                }
                USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    binding.userGuidanceTextView.setBackgroundColor(configuration[key.key] as Int)
                }
                USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(key) {
                    binding.userGuidanceTextView.setTextColor(configuration[key.key] as Int)
                }
                TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    // The same single colour is used for every state of the top bar and the zoom
                    // label.
                    binding.topBarLayout.backgroundTintList = ColorStateList.valueOf(configuration[key.key] as Int)
                    binding.zoomTextView.backgroundTintList = ColorStateList.valueOf(configuration[key.key] as Int)
                }
                // Both button-colour keys share this branch, and the enum loop enters it once per
                // key, so the same list is built and applied twice. Unlike every other branch it
                // runs even when neither key is present, so the three tool buttons always get the
                // accent and inactive resource colours as a fallback.
                TOP_BAR_BUTTONS_ACTIVE_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor = if (configuration.containsKey(TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                        configuration[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (configuration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(activity, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // ColorStateList picks the first state set that matches, so pressed is checked
                    // before checked or unchecked. A pressed but unchecked button therefore shows
                    // the active colour, not the inactive one.
                    val colorStateList = ColorStateList(arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)),
                        intArrayOf(activeColor, activeColor, inactiveColor))
                    with(binding) {
                        flashIcon.setColorFilter(colorStateList)
                        flashTextView.setTextColor(colorStateList)
                        automaticIcon.setColorFilter(colorStateList)
                        automaticText.setTextColor(colorStateList)
                        multiPageIcon.setColorFilter(colorStateList)
                        multiPageText.setTextColor(colorStateList)
                    }
                }
                BOTTOM_BAR_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    binding.bottomBarLayout.backgroundTintList = ColorStateList.valueOf((configuration[key.key] as Int))
                }
                BOTTOM_BAR_BUTTONS_COLOR -> checkIfValuePresented(key) {
                    binding.bottomBarViewButtons.setButtonsColor(configuration[key.key] as Int)
                }
                CAMERA_BACKGROUND_COLOR -> checkIfValuePresented(key) {
                    binding.cameraBackgroundView.setBackgroundColor(configuration[key.key] as Int)
                }
                MULTI_PAGE_BUTTON_HIDDEN -> checkIfValuePresented(key) {
                    with(binding) {
                        // True hides the layout with GONE, so it also gives up its space. False
                        // makes it visible again.
                        multiPageLayout.visibility = if (configuration[key.key] as Boolean) View.GONE else View.VISIBLE
                    }
                }
                FLASH_BUTTON_HIDDEN -> checkIfValuePresented(key) {
                    with(binding) {
                        flashLayout.visibility = if (configuration[key.key] as Boolean) View.GONE else View.VISIBLE
                    }
                }
                AUTO_SNAPPING_BUTTON_HIDDEN -> checkIfValuePresented(key) {
                    with(binding) {
                        automaticLayout.visibility = if (configuration[key.key] as Boolean) View.GONE else View.VISIBLE
                    }
                }
                CANCEL_BUTTON_TITLE -> checkIfValuePresented(key) {
                    // The value is a string resource id (Int), not text, unlike the String titles
                    // used for the tool buttons.
                    binding.cancelButton.setText(configuration[key.key] as Int)
                }
                PAGE_COUNTER_BUTTON_TITLE -> checkIfValuePresented(key) {
                    with(cameraViewModel) {
                        // toString() accepts a value of any type, so a present key holding null
                        // yields the text "null".
                        pageCounterButtonTitle = configuration[key.key].toString()
                    }
                }
                TEXT_HINT_OK -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.setTextHintOK(configuration[key.key] as String)
                }
                TEXT_HINT_TOO_SMALL -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.setTextHintTooSmall(configuration[key.key] as String)
                }
                TEXT_HINT_BAD_ANGLES -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.setTextHintBadAngles(configuration[key.key] as String)
                }
                TEXT_HINT_BAD_ASPECT_RATIO -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.setTextHintBadAspectRatio(configuration[key.key] as String)
                }
                TEXT_HINT_NOTHING_DETECTED -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.setTextHintNothingDetected(configuration[key.key] as String)
                }
                TEXT_HINT_TOO_NOISY -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.setTextHintTooNoisy(configuration[key.key] as String)
                }
                TEXT_HINT_TOO_DARK -> checkIfValuePresented(key) {
                    cameraBinding.cameraView.setTextHintTooDark(configuration[key.key] as String)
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
                    cameraViewModel.hardwareSnapButton = configuration[key.key] as Boolean
                }
                ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(key) {
                    cameraBinding.cameraPermissionExplanationLabel.text = configuration[key.key] as String
                }
                ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(key) {
                    // The value is a string resource id, as with the cancel button title.
                    cameraBinding.enableCameraButton.setText(configuration[key.key] as Int)
                }
                SHUTTER_BUTTON_HIDDEN -> checkIfValuePresented(key) {
                    binding.shutterButton.isHidden = configuration[key.key] as Boolean
                }
                USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(key) {
                    with(binding) {
                        val allCaps = configuration[key.key] as Boolean
                        // Only the three tool button labels are changed, not the cancel button.
                        flashTextView.isAllCaps = allCaps
                        automaticText.isAllCaps = allCaps
                        multiPageText.isAllCaps = allCaps
                    }
                }
                ACCESSIBILITY_CONFIGURATION -> checkIfValuePresented(key) {
                    with(binding) {
                        val accessibilityConfiguration = configuration[key.key] as AccessibilityConfiguration
                        // Only the shutter button gets a description, built from the label and the
                        // hint.
                        shutterButton.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.shutterButtonAccessibilityLabel,
                            accessibilityConfiguration.shutterButtonAccessibilityHint)
                    }
                }
                FORCE_MAX_SNAPPING_SIZE -> checkIfValuePresented(key) {
                    binding.cameraView.setForceMaxSnappingSize(configuration[key.key] as Boolean)
                }
                else -> Unit
            }
        }
        // Params are applied in enum declaration order, not map order. Map keys that match no
        // param's key are never read.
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
        // For example, label "Snap" and hint "Takes a photo" give "Snap\nTakes a photo".
        return "$label\n$hint"
    }

    // Runs the block only when the key is present; the block receives `true` and reads the value itself.
    private fun checkIfValuePresented(key: DocumentScannerConfigurationParams, block: (Any) -> Unit): Boolean? {
        // Returns null when the key is absent and true otherwise. The block receives that true,
        // not the stored value, so each block reads configuration itself.
        return configuration.containsKey(key.key).takeIf { it }?.let {
            block(it)
            it
        }
    }
}

/*
 * Stores a map of scanner settings and pushes each requested setting onto the camera screen's
 * views, the presenter or the text recognizer. A caller first stores the map with
 * setConfiguration, then calls applyConfigurationValue once per parameter. Each call reads the
 * entry under that parameter's key, casts it to a fixed type and writes it to one or more targets.
 * Absent keys are skipped, except for the two top-bar button colours, which fall back to resource
 * colours. A value of the wrong type, or a view id the layout lacks, makes the call throw.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.entity.Language
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.ui.WordboxPreviewView
import io.gallero.sdk.ui.camera.ZoomFinderOverlayView
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.GenericDataCameraView
import io.gallero.sdk.ui.view.generictext.GenericDataPresenter
import io.gallero.sdk.ui.view.generictext.configuration.DataScannerConfigurationParams.*

class DataScannerConfigurationHelper {
    // Starts empty, so applying a parameter before setConfiguration changes nothing except the
    // top-bar button colours, which then take their defaults.
    private var configuration: Map<String, Any?> = mapOf()

    // Replaces the whole map rather than merging, so a key missing from the new map counts as
    // unset on later apply calls.
    fun setConfiguration(map: Map<String, Any?>) {
        this.configuration = map
    }

    // Each branch casts the stored value to one type: Boolean, Int, String, CameraOrientationMode,
    // Array<String> or CharArray. Any other type throws ClassCastException. Parameters without a
    // branch reach else and change nothing.
    internal fun applyConfigurationValue(
        value: DataScannerConfigurationParams,
        presenter: GenericDataPresenter,
        view: GenericDataCameraView,
        genericTextRecognizer: GenericTextRecognizer,
        context: Context
    ) {
        when (value) {
            FLASH_ENABLED -> {
                checkIfValuePresented(value) {
                    presenter.setFlashEnabled(configuration.get(value.key) as Boolean)
                }
            }
            ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    view.setCameraOrientationMode(configuration.get(value.key) as CameraOrientationMode)
                }
            }
            TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    @ColorInt val color = configuration.get(value.key) as Int

                    // The context must be an Activity, or this cast throws.
                    val window = (context as Activity).window
                    // The status bar colour set next only takes effect while this flag is on.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color

                    // Dark status bar icons on a light background
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                        // Example: white has luminance 1.0, which is above 0.5, so the
                        // light-status-bar flag is added and the icons turn dark. Black has
                        // luminance 0.0 and leaves the flags alone. This code only ever adds the
                        // flag and never clears it.
                        val decorView = window?.decorView
                        decorView?.run { systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
                    }

                    // The camera-permission panel gets the same background as the toolbar, so both
                    // match while permission is missing.
                    view.findViewById<Toolbar>(R.id.cameraTopToolbar)!!.setBackgroundColor(color)
                    view.findViewById<LinearLayout>(R.id.camera_permission_view)!!.setBackgroundColor(color)
                }
            }
            // Both keys share this branch, and it does not go through checkIfValuePresented.
            // Applying either key rebuilds both colours from the map, and any missing key uses its
            // resource default.
            TOP_BAR_BUTTONS_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val activeColor = if (configuration.containsKey(TOP_BAR_BUTTONS_COLOR.key))
                    configuration.get(TOP_BAR_BUTTONS_COLOR.key) as Int
                else ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                val inactiveColor = if (configuration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                    configuration.get(TOP_BAR_BUTTONS_INACTIVE_COLOR.key) as Int
                else ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)

                // A ColorStateList uses the first row that matches. A pressed flash icon therefore
                // shows the active colour even when it is unchecked, because the pressed row comes
                // before the unchecked row.
                val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
                val colors = intArrayOf(activeColor, activeColor, inactiveColor)

                val colorStateList = ColorStateList(states, colors)

                view.findViewById<CheckableImageButton>(R.id.flash_icon)!!.setColorFilter(colorStateList)
                // Only the flash icon switches colour by state. These other views always get the
                // active colour.
                view.findViewById<TextView>(R.id.cancelBtn)!!.setTextColor(activeColor)
                view.findViewById<TextView>(R.id.camera_permission_description)!!.setTextColor(activeColor)
                view.findViewById<Button>(R.id.enable_camera_btn)!!.setTextColor(activeColor)
                view.findViewById<ImageView>(R.id.camera_permission_icon)!!.setColorFilter(activeColor)
            }
            CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    view.findViewById<ZoomFinderOverlayView>(R.id.finder_overlay)!!.setOverlayColor(
                        configuration.get(value.key) as Int)
                }
            }
            FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    view.findViewById<ZoomFinderOverlayView>(R.id.finder_overlay)!!.setStrokeColor(
                        configuration.get(value.key) as Int)
                }
            }
            FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    // The Int is passed through unchanged. No unit conversion happens here.
                    view.findViewById<ZoomFinderOverlayView>(R.id.finder_overlay)!!.setStrokeWidth(
                        configuration.get(value.key) as Int)
                }
            }
            CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    view.findViewById<TextView>(R.id.cancelBtn)!!.text =
                        configuration.get(value.key) as String
                }
            }
            ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    view.findViewById<TextView>(R.id.camera_permission_description)!!.text =
                        configuration.get(value.key) as String
                }
            }
            ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    view.findViewById<Button>(R.id.enable_camera_btn)!!.text =
                        configuration.get(value.key) as String
                }
            }
            WORDBOX_HIGHLIGHT_COLOR -> {
                checkIfValuePresented(value) {
                    view.findViewById<WordboxPreviewView>(R.id.wordbox_preview)!!.setColor(configuration.get(value.key) as Int)
                }
            }
            WORDBOX_HIGHLIGHT_ENABLED -> {
                checkIfValuePresented(value) {
                    // false maps to GONE rather than INVISIBLE, so the hidden preview also gives
                    // up its layout space.
                    view.findViewById<WordboxPreviewView>(R.id.wordbox_preview)!!.visibility = if (configuration.get(value.key) as Boolean) View.VISIBLE else View.GONE
                }
            }
            MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT -> {
                checkIfValuePresented(value) {
                    genericTextRecognizer.minimumNumberOfRequiredFramesWithEqualRecognitionResult = configuration.get(value.key) as Int
                }
            }
            MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                checkIfValuePresented(value) {
                    genericTextRecognizer.maximumNumberOfAccumulatedFrames = configuration.get(value.key) as Int
                }
            }
            SUPPORTED_LANGUAGES -> {
                checkIfValuePresented(value) {
                    // Each string goes through Language.languageByTessTag. If any tag gives null,
                    // the !! throws NullPointerException and the recognizer keeps its old set.
                    // Repeated tags collapse into one entry.
                    genericTextRecognizer.supportedLanguages = (configuration.get(value.key) as Array<String>)
                        .map { Language.languageByTessTag(it)!! }.toSet()
                }
            }
            ALLOWED_SYMBOLS -> {
                checkIfValuePresented(value) {
                    // Repeated characters collapse. For example, the array a, a, b becomes the set
                    // {a, b}.
                    genericTextRecognizer.allowedSymbols = (configuration.get(value.key) as CharArray).toSet()
                }
            }
            OCR_RESOLUTION_LIMIT -> {
                checkIfValuePresented(value) {
                    genericTextRecognizer.ocrResolutionLimit = configuration.get(value.key) as Int
                }
            }
            else -> {
            }
        }
    }

    private fun getColor(context: Context, colorAttr: Int): Int {
        // Reads the theme attribute's resource id, with 0 as the fallback when the attribute is
        // unset.
        val typedValue = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val colorId: Int
        try {
            colorId = typedValue.getResourceId(0, 0)
        } finally {
            // Recycling in finally returns the TypedArray even if getResourceId throws.
            typedValue.recycle()
        }
        return ContextCompat.getColor(context, colorId)
    }

    // Runs the block whenever the key exists, even if its value is null, so a null value throws at
    // the block's cast. The block gets the constant true, which no branch reads. The result is
    // true or null, and the caller ignores it.
    private fun checkIfValuePresented(value: DataScannerConfigurationParams, block: (Any) -> Unit): Boolean? {
        return if (configuration.containsKey(value.key)) {
            block(true)
            true
        } else {
            null
        }
    }
}

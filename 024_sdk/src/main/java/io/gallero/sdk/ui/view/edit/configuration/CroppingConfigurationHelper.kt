/*
 * Applies a key/value configuration map to the cropping screen. The caller first stores the map
 * with setConfiguration, then applyConfiguration walks every CroppingConfigurationParams entry.
 * For each key present in the map, it casts the stored value to the type that entry expects and
 * pushes it onto the activity window, the background view or the polygon view's child widgets.
 * Keys absent from the map leave the layout's own defaults untouched. Several entries write to the
 * same buttons, and the two button-color entries also read the SWAP_TOP_BOTTOM_BUTTONS value. A
 * value of the wrong type throws ClassCastException partway through the pass, so entries handled
 * before it stay applied.
 */
package io.gallero.sdk.ui.view.edit.configuration

import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import io.gallero.sdk.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity

class CroppingConfigurationHelper {

    /**
     * Starts empty, so calling applyConfiguration before setConfiguration changes nothing;
     * setConfiguration replaces it wholesale rather than merging keys.
     */
    private var configuration: Map<String, Any> = HashMap()

    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    /**
     * Reads only the stored map, so it can be called again after a new setConfiguration; settings
     * are reapplied, and settings whose keys are now missing are not reset.
     */
    fun applyConfiguration(
        binding: GalleroSdkActivityCroppingBinding,
        activity: BaseCroppingActivity
    ) {
        CroppingConfigurationParams.values().forEach {
            // The same polygon binding is fetched on each iteration; every branch except
            // BACKGROUND_COLOR and ORIENTATION_LOCK_MODE writes through it.
            val polygonBinding = binding.polygonView.binding
            when (it) {
                CroppingConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    checkIfValuePresented(it) {
                        // The sensor variants still allow a 180 degree flip within the chosen
                        // orientation; any other mode leaves requestedOrientation as the activity
                        // already had it.
                        when (configuration[it.key] as OrientationMode) {
                            OrientationMode.PORTRAIT -> activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            OrientationMode.LANDSCAPE -> activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            else -> { /*DO NOTHING*/
                            }
                        }
                    }
                }
                CroppingConfigurationParams.PAGE -> {
                    checkIfValuePresented(it) {
                    }
                }
                // Colors are packed ARGB ints and are passed through unchanged to the polygon
                // image.
                CroppingConfigurationParams.POLYGON_COLOR -> {
                    checkIfValuePresented(it) {
                        polygonBinding.image.setEdgeColor(configuration[it.key] as Int)
                    }
                }
                CroppingConfigurationParams.ANCHOR_POINTS_COLOR -> {
                    checkIfValuePresented(it) {
                        polygonBinding.image.setAnchorPointsColor(configuration[it.key] as Int)
                    }
                }
                CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC -> {
                    checkIfValuePresented(it) {
                        polygonBinding.image.setEdgeColorOnLine(configuration[it.key] as Int)
                    }
                }
                // The width is cast to Int, so a Float or Double in the map throws
                // ClassCastException here.
                CroppingConfigurationParams.POLYGON_LINE_WIDTH -> {
                    checkIfValuePresented(it) {
                        polygonBinding.image.setEdgeWidth(configuration[it.key] as Int)
                    }
                }
                CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(it) {
                        val topBarBackgroundColor = configuration[it.key] as Int
                        // The window only paints statusBarColor when it draws the system bar
                        // backgrounds itself, hence the flag before the color.
                        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        activity.window?.statusBarColor = topBarBackgroundColor
                        // Light status bar icons need API 23; on older devices only the color is
                        // applied. Example: white has luminance 1.0, above 0.5, so dark icons are
                        // requested; black has 0.0, so the flags are left as they were. The
                        // assignment replaces the whole systemUiVisibility value with this single
                        // flag.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5) {
                                activity.window?.decorView?.systemUiVisibility =
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                        polygonBinding.topBar.setBackgroundColor(topBarBackgroundColor)
                    }
                }
                CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                    checkIfValuePresented(it) {
                        // Safe cast, so a missing or non-Boolean swap value counts as not swapped.
                        // Unswapped, the top bar holds cancel and done. Swapped, it holds the
                        // progress spinner and the rotate, reset and detect buttons.
                        // BOTTOM_BAR_BUTTONS_COLOR applies the mirror image of this choice.
                        val swapTopBottomBarButtons =
                            configuration[CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key] as? Boolean
                        if (swapTopBottomBarButtons == true) {
                            // SRC_IN keeps the spinner's shape and alpha but replaces its pixels
                            // with the configured color.
                            polygonBinding.progress.indeterminateDrawable.setColorFilter(
                                configuration[it.key] as Int,
                                PorterDuff.Mode.SRC_IN
                            )
                            polygonBinding.rotate.setTextColor(configuration[it.key] as Int)
                            polygonBinding.reset.setTextColor(configuration[it.key] as Int)
                            polygonBinding.detect.setTextColor(configuration[it.key] as Int)
                        } else {
                            polygonBinding.cancel.setTextColor(configuration[it.key] as Int)
                            polygonBinding.done.setTextColor(configuration[it.key] as Int)
                        }
                    }
                }
                CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(it) {
                        polygonBinding.bottomBar.setBackgroundColor(configuration[it.key] as Int)
                    }
                }
                CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR -> {
                    checkIfValuePresented(it) {
                        // Same swap lookup as for the top bar, with the two button groups
                        // exchanged.
                        val swapTopBottomBarButtons =
                            configuration[CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key] as? Boolean
                        if (swapTopBottomBarButtons == true) {
                            polygonBinding.cancel.setTextColor(configuration[it.key] as Int)
                            polygonBinding.done.setTextColor(configuration[it.key] as Int)
                        } else {
                            polygonBinding.progress.indeterminateDrawable.setColorFilter(
                                configuration[it.key] as Int,
                                PorterDuff.Mode.SRC_IN
                            )
                            polygonBinding.rotate.setTextColor(configuration[it.key] as Int)
                            polygonBinding.reset.setTextColor(configuration[it.key] as Int)
                            polygonBinding.detect.setTextColor(configuration[it.key] as Int)
                        }
                    }
                }
                CroppingConfigurationParams.BACKGROUND_COLOR -> {
                    checkIfValuePresented(it) {
                        val backgroundColor = configuration[it.key] as Int
                        // Colors the activity's own background view, not the polygon view's bars.
                        binding.backgroundView.setBackgroundColor(backgroundColor)
                    }
                }
                CroppingConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(it) {
                        polygonBinding.cancel.text = configuration[it.key] as String
                    }
                }
                CroppingConfigurationParams.ROTATE_BUTTON_TITLE -> {
                    checkIfValuePresented(it) {
                        polygonBinding.rotate.text = configuration[it.key] as String
                    }
                }
                CroppingConfigurationParams.ROTATE_BUTTON_HIDDEN -> {
                    checkIfValuePresented(it) {
                        val hideRotateButton = configuration[it.key] as Boolean
                        // GONE also removes the button from layout, so its neighbors can take its
                        // space.
                        polygonBinding.rotate.visibility =
                            if (hideRotateButton) View.GONE else View.VISIBLE
                    }
                }
                CroppingConfigurationParams.DETECT_RESET_BUTTON_HIDDEN -> {
                    checkIfValuePresented(it) {
                        val hideCombinedButton = configuration[it.key] as Boolean
                        // When hidden, both buttons are also disabled. Otherwise only detect is
                        // shown and reset stays gone, and isEnabled is left unchanged on both.
                        if (hideCombinedButton) {
                            polygonBinding.detect.visibility = View.GONE
                            polygonBinding.detect.isEnabled = false
                            polygonBinding.reset.visibility = View.GONE
                            polygonBinding.reset.isEnabled = false
                        } else {
                            polygonBinding.detect.visibility = View.VISIBLE
                            polygonBinding.reset.visibility = View.GONE
                        }
                    }
                }
                CroppingConfigurationParams.RESET_BUTTON_TITLE -> {
                    checkIfValuePresented(it) {
                        polygonBinding.reset.text = configuration[it.key] as String
                    }
                }
                CroppingConfigurationParams.DETECT_BUTTON_TITLE -> {
                    checkIfValuePresented(it) {
                        polygonBinding.detect.text = configuration[it.key] as String
                    }
                }

                CroppingConfigurationParams.DONE_BUTTON_TITLE -> {
                    checkIfValuePresented(it) {
                        polygonBinding.done.text = configuration[it.key] as String
                    }
                }
                CroppingConfigurationParams.HINT_TITLE -> {
                    checkIfValuePresented(it) {
                        val text = configuration[it.key] as String
                        // An empty string hides the hint view altogether instead of leaving a
                        // blank line; the text is still assigned.
                        polygonBinding.hintTextView.isVisible = text.isNotEmpty()
                        polygonBinding.hintTextView.text = text
                    }
                }
                CroppingConfigurationParams.HINT_TITLE_COLOR -> {
                    checkIfValuePresented(it) {
                        polygonBinding.hintTextView.setTextColor(configuration[it.key] as Int)
                    }
                }
                CroppingConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(it) {
                        // One flag covers all five buttons; there is no per-button setting.
                        val isCapsEnabled = configuration[it.key] as Boolean
                        polygonBinding.cancel.isAllCaps = isCapsEnabled
                        polygonBinding.reset.isAllCaps = isCapsEnabled
                        polygonBinding.detect.isAllCaps = isCapsEnabled
                        polygonBinding.done.isAllCaps = isCapsEnabled
                        polygonBinding.rotate.isAllCaps = isCapsEnabled
                    }
                }
                CroppingConfigurationParams.ACCESSIBILITY_CONFIGURATION -> {
                    checkIfValuePresented(it) {
                        // Each of the five buttons gets its label and hint merged into one content
                        // description.
                        val accessibilityConfiguration =
                            configuration[it.key] as CroppingAccessibilityConfiguration
                        polygonBinding.cancel.contentDescription =
                            prepareAccessibilityDescription(
                                accessibilityConfiguration.cancelButtonAccessibilityLabel,
                                accessibilityConfiguration.cancelButtonAccessibilityHint
                            )
                        polygonBinding.reset.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.resetButtonAccessibilityLabel,
                            accessibilityConfiguration.resetButtonAccessibilityHint
                        )
                        polygonBinding.detect.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.detectButtonAccessibilityLabel,
                            accessibilityConfiguration.detectButtonAccessibilityHint
                        )
                        polygonBinding.done.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.doneButtonAccessibilityLabel,
                            accessibilityConfiguration.doneButtonAccessibilityHint
                        )
                        polygonBinding.rotate.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.rotateButtonAccessibilityLabel,
                            accessibilityConfiguration.rotateButtonAccessibilityHint
                        )
                    }
                }
                CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS -> {
                    checkIfValuePresented(it) {
                        val swapTopBottomButtons = configuration[it.key] as Boolean
                        // Only true triggers a swap; false does nothing and does not undo an
                        // earlier swap. The button-color entries read this same key to decide
                        // which bar holds which buttons.
                        if (swapTopBottomButtons) {
                            binding.polygonView.swapButtons()
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins label and hint on separate lines, for example "Cancel" and "Closes the editor" become
     * "Cancel\nCloses the editor"; an empty hint leaves a trailing newline.
     */
    fun prepareAccessibilityDescription(label: String, hint: String): String {
        return "$label\n$hint"
    }

    /**
     * Runs block only when the map contains the entry's key, passing the Boolean true as the
     * block's receiver. It returns true after running the block and null when the key is absent;
     * applyConfiguration ignores the result.
     */
    private fun checkIfValuePresented(
        value: CroppingConfigurationParams,
        block: Any.() -> Unit
    ): Boolean? {
        // takeIf turns a false containsKey into null, so also, and with it block, is skipped for
        // missing keys.
        return configuration.containsKey(value.key).takeIf { it }?.also {
            block.invoke(it)
        }
    }
}

/*
 * Applies a key-value configuration map to the cropping screen's views, window and orientation. A
 * caller fills `configuration` first, then calls applyConfiguration with the activity's binding
 * and the activity. The method walks every CroppingConfigurationParams value, and for each key
 * present in the map it casts the stored value to the type that parameter expects. It then pushes
 * that value into the polygon view's child views, the activity's background view, the status bar
 * or the requested orientation. Absent keys leave views as they were, and the two button-color
 * parameters also read the swap flag to decide which buttons they tint.
 */
package io.gallero.sdk.ui.view.edit.configuration

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity

/**
 * Holds no state besides the map, so one instance can be reused by assigning a new map and calling
 * applyConfiguration again.
 */
class CroppingConfigurationHelper {
    /**
     * Keys are the parameters' `key` strings. Values must already have the type each branch casts
     * to: OrientationMode, Int colors, Int line width, String titles, Boolean flags or
     * CroppingAccessibilityConfiguration. A value of another type makes the cast throw
     * ClassCastException. Changing the map later has no effect on the views until
     * applyConfiguration runs again.
     */
    var configuration: Map<String, Any> = hashMapOf()

    /**
     * Locking the activity to portrait or landscape triggers a lint warning, which is silenced
     * here because the lock is an explicit configuration option.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun applyConfiguration(binding: GalleroSdkActivityCroppingBinding, activity: BaseCroppingActivity) {
        // Each parameter is handled on its own in enum order, and only the branch for that
        // parameter runs.
        CroppingConfigurationParams.values().forEach { param ->
            with(binding.polygonView.binding) {
                when (param) {
                    CroppingConfigurationParams.ORIENTATION_LOCK_MODE -> {
                        param.checkIfValuePresented {
                            val mode: OrientationMode = configuration[param.key] as OrientationMode
                            // Any mode other than PORTRAIT or LANDSCAPE leaves
                            // requestedOrientation as it was.
                            when (mode) {
                                OrientationMode.PORTRAIT -> activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                                OrientationMode.LANDSCAPE -> activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                else -> {}
                            }
                        }
                    }
                    CroppingConfigurationParams.PAGE -> {
                        param.checkIfValuePresented {
                        }
                    }
                    CroppingConfigurationParams.POLYGON_COLOR -> {
                        param.checkIfValuePresented {
                            image.setEdgeColor(configuration[param.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.ANCHOR_POINTS_COLOR -> {
                        param.checkIfValuePresented {
                            image.setAnchorPointsColor(configuration[param.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC -> {
                        param.checkIfValuePresented {
                            image.setEdgeColorOnLine(configuration[param.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.POLYGON_LINE_WIDTH -> {
                        param.checkIfValuePresented {
                            // The configured width is stored as an Int and widened for the view,
                            // so 4 becomes 4.0f.
                            image.setEdgeWidth((configuration[param.key] as Int).toFloat())
                        }
                    }
                    CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                        param.checkIfValuePresented {
                            val color = configuration[param.key] as Int
                            with(activity.window) {
                                // The window drawing flag is required for statusBarColor to take
                                // effect. The safe calls skip the status bar when the activity has
                                // no window, while the top bar below is still colored.
                                this?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                this?.statusBarColor = color

                                // The light status bar flag exists only from API 23. A luminance
                                // above 0.5 means a light bar, so the icons are switched to dark.
                                // Other flags already set on the decor view are kept.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                                    this?.decorView?.run { systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
                                }
                            }

                            // The top bar gets the same color as the status bar, so the two read
                            // as one strip.
                            topBar.setBackgroundColor(color)
                        }
                    }
                    CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                        param.checkIfValuePresented {
                            // This compares with true instead of casting, so a missing swap key or
                            // a non-Boolean value counts as not swapped. Because it reads the map
                            // directly, the result does not depend on whether the
                            // SWAP_TOP_BOTTOM_BUTTONS branch has already run.
                            if (configuration[CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key] == true) {
                                // SRC_IN keeps the spinner's own shape and alpha but replaces its
                                // pixels with the configured color.
                                progress.indeterminateDrawable.setColorFilter(configuration[param.key] as Int, PorterDuff.Mode.SRC_IN)
                                rotate.setTextColor(configuration[param.key] as Int)
                                reset.setTextColor(configuration[param.key] as Int)
                                detect.setTextColor(configuration[param.key] as Int)
                            } else {
                                cancel.setTextColor(configuration[param.key] as Int)
                                done.setTextColor(configuration[param.key] as Int)
                            }
                        }
                    }
                    CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> {
                        param.checkIfValuePresented {
                            bottomBar.setBackgroundColor(configuration[param.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR -> {
                        param.checkIfValuePresented {
                            // This mirrors the top bar branch. When swapped, cancel and done get
                            // the bottom color, and otherwise the spinner, rotate, reset and
                            // detect get it.
                            if (configuration[CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key] == true) {
                                cancel.setTextColor(configuration[param.key] as Int)
                                done.setTextColor(configuration[param.key] as Int)
                            } else {
                                progress.indeterminateDrawable.setColorFilter(configuration[param.key] as Int, PorterDuff.Mode.SRC_IN)
                                rotate.setTextColor(configuration[param.key] as Int)
                                reset.setTextColor(configuration[param.key] as Int)
                                detect.setTextColor(configuration[param.key] as Int)
                            }
                        }
                    }
                    CroppingConfigurationParams.BACKGROUND_COLOR -> {
                        param.checkIfValuePresented {
                            // `binding` here is the activity binding parameter, because a
                            // parameter wins over the `with` receiver. The color therefore goes to
                            // the screen background, not the polygon view.
                            binding.backgroundView.setBackgroundColor(configuration[param.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.CANCEL_BUTTON_TITLE -> {
                        param.checkIfValuePresented {
                            cancel.setText(configuration[param.key] as String)
                        }
                    }
                    CroppingConfigurationParams.ROTATE_BUTTON_TITLE -> {
                        param.checkIfValuePresented {
                            rotate.setText(configuration[param.key] as String)
                        }
                    }
                    CroppingConfigurationParams.ROTATE_BUTTON_HIDDEN -> {
                        param.checkIfValuePresented {
                            // true hides rotate without leaving space for it, and false shows it.
                            rotate.visibility = if (configuration[param.key] as Boolean) View.GONE else View.VISIBLE
                        }
                    }
                    CroppingConfigurationParams.DETECT_RESET_BUTTON_HIDDEN -> {
                        param.checkIfValuePresented {
                            // true hides and disables both detect and reset. false shows detect
                            // but keeps reset hidden, and it leaves both buttons' enabled state
                            // unchanged.
                            if (configuration[param.key] as Boolean) {
                                detect.visibility = View.GONE
                                detect.isEnabled = false
                                reset.visibility = View.GONE
                                reset.isEnabled = false
                            } else {
                                detect.visibility = View.VISIBLE
                                reset.visibility = View.GONE
                            }
                        }
                    }
                    CroppingConfigurationParams.RESET_BUTTON_TITLE -> {
                        param.checkIfValuePresented {
                            reset.text = configuration[param.key] as String
                        }
                    }
                    CroppingConfigurationParams.DETECT_BUTTON_TITLE -> {
                        param.checkIfValuePresented {
                            detect.text = configuration[param.key] as String
                        }
                    }
                    CroppingConfigurationParams.DONE_BUTTON_TITLE -> {
                        param.checkIfValuePresented {
                            done.text = configuration[param.key] as String
                        }
                    }
                    CroppingConfigurationParams.HINT_TITLE -> {
                        param.checkIfValuePresented {
                            val text = configuration[param.key] as String
                            // An empty title hides the hint completely, so "" removes it and "Drag
                            // the corners" shows it.
                            hintTextView.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                            hintTextView.text = text
                        }
                    }
                    CroppingConfigurationParams.HINT_TITLE_COLOR -> {
                        param.checkIfValuePresented {
                            hintTextView.setTextColor(configuration[param.key] as Int)
                        }
                    }
                    CroppingConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                        param.checkIfValuePresented {
                            // The same flag goes to all five buttons, including rotate and detect,
                            // which have no title parameter of their own for cancel.
                            val isAllCaps = configuration[param.key] as Boolean
                            cancel.isAllCaps = isAllCaps
                            reset.isAllCaps = isAllCaps
                            detect.isAllCaps = isAllCaps
                            done.isAllCaps = isAllCaps
                            rotate.isAllCaps = isAllCaps
                        }
                    }
                    CroppingConfigurationParams.ACCESSIBILITY_CONFIGURATION -> {
                        param.checkIfValuePresented {
                            // Each of the five buttons gets its own label and hint pair from this
                            // one object.
                            val accessibilityConfiguration: CroppingAccessibilityConfiguration = configuration[param.key] as CroppingAccessibilityConfiguration
                            // Screen readers announce the content description, so label and hint
                            // are read together as one text.
                            cancel.contentDescription = prepareAccessibilityDescription(
                                    accessibilityConfiguration.cancelButtonAccessibilityLabel, accessibilityConfiguration.cancelButtonAccessibilityHint
                            )
                            reset.contentDescription = prepareAccessibilityDescription(
                                    accessibilityConfiguration.resetButtonAccessibilityLabel, accessibilityConfiguration.resetButtonAccessibilityHint
                            )
                            detect.contentDescription = prepareAccessibilityDescription(
                                    accessibilityConfiguration.detectButtonAccessibilityLabel, accessibilityConfiguration.detectButtonAccessibilityHint
                            )
                            done.contentDescription = prepareAccessibilityDescription(
                                    accessibilityConfiguration.doneButtonAccessibilityLabel, accessibilityConfiguration.doneButtonAccessibilityHint
                            )
                            rotate.contentDescription = prepareAccessibilityDescription(
                                    accessibilityConfiguration.rotateButtonAccessibilityLabel, accessibilityConfiguration.rotateButtonAccessibilityHint
                            )
                        }
                    }
                    CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS -> {
                        param.checkIfValuePresented {
                            // Only true calls swapButtons, and false keeps the default layout
                            // without swapping back.
                            if (configuration[param.key] as Boolean) {
                                binding.polygonView.swapButtons()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins label and hint on two lines, so "Done" and "Saves the crop" become "Done\nSaves the
     * crop". A null part is written by the string template as the text null.
     */
    private fun prepareAccessibilityDescription(label: String?, hint: String?): String =
        "$label\n$hint"

    // Runs the block only when the configuration holds an entry for this parameter; returns null otherwise.
    private fun CroppingConfigurationParams.checkIfValuePresented(block: (Any) -> Unit): Boolean? =
            configuration.containsKey(this.key)
                    .takeIf { it }
                    ?.also { block.invoke(it) }
}

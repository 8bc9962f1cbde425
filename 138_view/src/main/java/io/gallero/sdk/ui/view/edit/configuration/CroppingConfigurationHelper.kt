/*
 * Applies a stored cropping configuration to the cropping screen's views and activity window. A
 * caller first hands over the two configurations through setConfiguration, then calls
 * applyConfiguration with the screen's binding and activity. For each parameter that getIterator
 * yields, applyConfiguration runs the matching branch, which sets button titles, colours,
 * visibility, accessibility text, line width, status bar styling or orientation.
 * prepareAccessibilityDescription builds the spoken description for each button.
 */
package io.gallero.sdk.ui.view.edit.configuration

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeParam
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingParameter
import io.gallero.sdk.ui.view.edit.configuration.json.getIterator
import io.gallero.sdk.ui.view.edit.configuration.json.toSdk
import kotlin.math.roundToInt

class CroppingConfigurationHelper {

    /**
     * JSON-side configuration read by applyConfiguration; it stays null until setConfiguration is
     * called, and then no JSON parameters are applied.
     */
    private var config: CroppingJsonConfiguration? = null
    /**
     * Native-side configuration; when null, the native parameter list is empty.
     */
    private var nativeConfig: CroppingNativeConfiguration? = null

    /**
     * Only stores both values and touches no view, so it must run before applyConfiguration for
     * any styling to take effect; passing null clears a configuration.
     */
    fun setConfiguration(
        config: CroppingJsonConfiguration?,
        nativeConfig: CroppingNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Forcing portrait or landscape below sets a locked orientation on the activity, which the
     * lint check would otherwise flag.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun applyConfiguration(
        binding: GalleroSdkActivityCroppingBinding,
        activity: BaseCroppingActivity
    ) {
        val pgvBinding = binding.polygonView.binding
        // Only the parameters getIterator yields are applied, so branches below assume the
        // matching config field is non-null; a missing configuration gives an empty list and
        // changes nothing.
        val jsonParameters = config?.let { getIterator(it) } ?: emptyList()
        val nativeParameters = nativeConfig?.let { getIterator(it) } ?: emptyList()

        //apply json
        jsonParameters.forEach { parameter ->
            when (parameter) {
                CroppingParameter.CancelButtonTitle -> {
                    pgvBinding.cancel.text = config?.cancelButtonTitle
                }
                CroppingParameter.ResetButtonTitle -> {
                    pgvBinding.reset.text = config?.resetButtonTitle
                }
                CroppingParameter.DetectButtonTitle -> {
                    pgvBinding.detect.text = config?.detectButtonTitle
                }
                CroppingParameter.DoneButtonTitle -> {
                    pgvBinding.done.text = config?.doneButtonTitle
                }
                CroppingParameter.RotateButtonTitle -> {
                    pgvBinding.rotate.text = config?.rotateButtonTitle
                }
                CroppingParameter.RotateButtonHidden -> {
                    // Visibility is the inverse of the flag: true hides the rotate button, false
                    // shows it.
                    pgvBinding.rotate.isVisible = !config?.rotateButtonHidden!!
                }
                CroppingParameter.DetectResetButtonHidden -> {
                    // When true, detect and reset are both hidden and disabled. When false, only
                    // detect is made visible, and reset is left gone in either case.
                    if (config?.detectResetButtonHidden!!) {
                        pgvBinding.detect.visibility = View.GONE
                        pgvBinding.detect.isEnabled = false
                        pgvBinding.reset.visibility = View.GONE
                        pgvBinding.reset.isEnabled = false
                    } else {
                        pgvBinding.detect.visibility = View.VISIBLE
                        pgvBinding.reset.visibility = View.GONE
                    }
                }
                CroppingParameter.HintTitle -> {
                    val hint = config?.hintTitle
                    pgvBinding.hintTextView.apply {
                        // An empty hint hides the text view while still assigning the empty text.
                        isVisible = hint!!.isNotEmpty()
                        text = hint
                    }
                }
                CroppingParameter.HintTitleColor -> {
                    // toSdk converts the configured colour into the colour value that the view
                    // APIs take.
                    pgvBinding.hintTextView.setTextColor(config?.hintTitleColor?.toSdk()!!)
                }
                CroppingParameter.BackgroundColor -> {
                    binding.backgroundView.setBackgroundColor(config?.backgroundColor?.toSdk()!!)
                }
                CroppingParameter.PolygonColor -> {
                    pgvBinding.image.setEdgeColor(config?.polygonColor?.toSdk()!!)
                }
                CroppingParameter.AnchorPointsColor -> {
                    pgvBinding.image.setAnchorPointsColor(config?.anchorPointsColor?.toSdk()!!)
                }
                CroppingParameter.PolygonColorMagnetic -> {
                    pgvBinding.image.setEdgeColorOnLine(config?.polygonColorMagnetic?.toSdk()!!)
                }
                CroppingParameter.PolygonLineWidth -> {
                    val value =
                        config?.polygonLineWidth!!.toInt()
                    val dimension = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        value.toFloat(),
                        pgvBinding.image.context.resources.displayMetrics
                    )
                    pgvBinding.image.setEdgeWidth(dimension.roundToInt())
                }
                CroppingParameter.OrientationLockMode -> {
                    // A null mode or any mode other than portrait or landscape falls to the else
                    // branch and releases the lock. The sensor variants still allow both portrait
                    // rotations or both landscape rotations.
                    when (config?.orientationLockMode?.toSdk()) {
                        OrientationMode.PORTRAIT -> {
                            activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        }
                        OrientationMode.LANDSCAPE -> {
                            activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        }
                        else -> {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        }
                    }
                }
                CroppingParameter.TopBarBackgroundColor -> {
                    val color = config?.topBarBackgroundColor?.toSdk()!!
                    val window = activity.window
                    // The window must draw system bar backgrounds for statusBarColor to have a
                    // visible effect.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // Light status bar icons exist only from API 23. A luminance above 0.5 counts
                    // as a light colour and switches to dark icons. The assignment replaces all
                    // other systemUiVisibility flags, and nothing clears this flag for dark
                    // colours.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ColorUtils.calculateLuminance(color) > 0.5
                    ) {
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    pgvBinding.topBar.setBackgroundColor(color)
                }
                CroppingParameter.TopBarButtonsActiveColor -> {
                    val color = config?.topBarButtonsActiveColor?.toSdk()!!
                    // swapTopBottomButtons is read directly rather than relying on the
                    // SwapTopBottomButtons branch, so the colour follows the buttons that end up
                    // in the top bar whatever order the parameters come in. When swapped, the
                    // progress, rotate, reset and detect controls sit on top; otherwise cancel and
                    // done do.
                    if (config?.swapTopBottomButtons == true) {
                        pgvBinding.progress.indeterminateDrawable
                            .setColorFilter(color, PorterDuff.Mode.SRC_IN)
                        pgvBinding.rotate.apply { setTextColor(color) }
                        pgvBinding.reset.apply { setTextColor(color) }
                        pgvBinding.detect.apply { setTextColor(color) }
                    } else {
                        pgvBinding.cancel.setTextColor(color)
                        pgvBinding.done.setTextColor(color)
                    }
                }
                CroppingParameter.BottomBarBackgroundColor -> {
                    pgvBinding.bottomBar.setBackgroundColor(config?.bottomBarBackgroundColor?.toSdk()!!)
                }
                CroppingParameter.BottomBarButtonsColor -> {
                    val color = config?.bottomBarButtonsColor?.toSdk()!!
                    // This mirrors the top bar branch, so each group of buttons takes the colour
                    // of the bar it is shown in after any swap.
                    if (config?.swapTopBottomButtons == true) {
                        pgvBinding.cancel.setTextColor(color)
                        pgvBinding.done.setTextColor(color)
                    } else {
                        pgvBinding.progress.indeterminateDrawable
                            .setColorFilter(color, PorterDuff.Mode.SRC_IN)
                        pgvBinding.rotate.apply { setTextColor(color) }
                        pgvBinding.reset.apply { setTextColor(color) }
                        pgvBinding.detect.apply { setTextColor(color) }
                    }
                }
                // A single flag covers all five buttons, so they cannot be capitalised separately.
                CroppingParameter.UseButtonsAllCaps -> {
                    val isAllCaps = config?.useButtonsAllCaps
                    pgvBinding.cancel.isAllCaps = isAllCaps!!
                    pgvBinding.reset.isAllCaps = isAllCaps
                    pgvBinding.detect.isAllCaps = isAllCaps
                    pgvBinding.done.isAllCaps = isAllCaps
                    pgvBinding.rotate.isAllCaps = isAllCaps
                }
                CroppingParameter.SwapTopBottomButtons -> {
                    // Only a true value calls swapButtons; false leaves the default layout and
                    // does not swap back.
                    if (config?.swapTopBottomButtons!!) binding.polygonView.swapButtons()
                }
                CroppingParameter.AccessibilityConfiguration -> {
                    // Each button's description joins its label and hint through
                    // prepareAccessibilityDescription.
                    val accessibilityConfiguration = config?.accessibilityConfiguration!!

                    pgvBinding.cancel.contentDescription =
                        prepareAccessibilityDescription(
                            accessibilityConfiguration.cancelButtonAccessibilityLabel,
                            accessibilityConfiguration.cancelButtonAccessibilityHint
                        )
                    pgvBinding.reset.contentDescription =
                        prepareAccessibilityDescription(
                            accessibilityConfiguration.resetButtonAccessibilityLabel,
                            accessibilityConfiguration.resetButtonAccessibilityHint
                        )
                    pgvBinding.detect.contentDescription =
                        prepareAccessibilityDescription(
                            accessibilityConfiguration.detectButtonAccessibilityLabel,
                            accessibilityConfiguration.detectButtonAccessibilityHint
                        )
                    pgvBinding.done.contentDescription =
                        prepareAccessibilityDescription(
                            accessibilityConfiguration.doneButtonAccessibilityLabel,
                            accessibilityConfiguration.doneButtonAccessibilityHint
                        )
                    pgvBinding.rotate.contentDescription =
                        prepareAccessibilityDescription(
                            accessibilityConfiguration.rotateButtonAccessibilityLabel,
                            accessibilityConfiguration.rotateButtonAccessibilityHint
                        )
                }
                else -> {

                }
            }

        }
        //apply native
        nativeParameters.forEach { parameter ->
            when (parameter) {
                is CroppingNativeParam.PageParam -> {
                }
            }
        }
    }

    /**
     * Joins the label and hint with a newline so a screen reader speaks them as two parts. String
     * concatenation on nullable values writes a null part as the text "null", so label "Done" with
     * hint null gives "Done\nnull".
     */
    private fun prepareAccessibilityDescription(label: String?, hint: String?): String {
        return label + "\n" + hint
    }

}

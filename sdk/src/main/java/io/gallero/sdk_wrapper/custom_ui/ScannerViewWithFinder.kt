/*
 * Keeps a finder overlay drawn over the scanner view, with its style held in one immutable
 * configuration value. Every public setter takes a plain value, a JSON object, a JSON string or a
 * typed object. Each one ends by copying the current configuration with one field changed and
 * passing it to applyFinderConfiguration. That method pushes only the fields that changed to the
 * overlay, converting line width, corner radius and insets to pixels, and then stores the new
 * configuration for the next comparison. Bad hex colors or JSON go to handleError and leave the
 * configuration unchanged.
 */
package io.gallero.sdk_wrapper.custom_ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderInsets
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderOverlayViewConfiguration
import io.gallero.sdk_wrapper.custom_ui.extensions.deserialize
import org.json.JSONObject

abstract class ScannerViewWithFinder<S, H, C, R> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : BaseGalleroScannerView<S, H, C, R>(context, attrs, defStyleAttr, defStyleRes)
{
  /**
   * Created once and reused, so hiding only detaches it from the hierarchy and its style settings
   * survive being shown again.
   */
  private val finderOverlayView =
          FinderOverlayView(context, attrs).apply {
            // The type parameter R shadows the resource class, so it is fully qualified here
            id = io.gallero.sdk_wrapper.custom_ui.R.id.finder_overlay
          }

  /**
   * Last applied configuration, used as the baseline for the change checks; it is replaced only at
   * the end of applyFinderConfiguration.
   */
  private var finderConfiguration: FinderOverlayViewConfiguration =
          FinderOverlayViewConfiguration()

  init {
    // Forced, because the new overlay has none of these values yet and a diff of the configuration
    // against itself would apply nothing.
    applyFinderConfiguration(finderConfiguration, true)
  }

  fun getCurrentFinderViewConfiguration(): FinderOverlayViewConfiguration = finderConfiguration

  fun setFinderOverlayEnabled(enabled: Boolean?) {
    // A null argument hides the overlay rather than keeping its current visibility.
    setFinderOverlayConfiguration(finderConfiguration.copy(isVisible = enabled ?: false))
  }

  fun setFinderOverlayLineWidth(lineWidth: Float?) {
    setFinderOverlayConfiguration(
            finderConfiguration.copy(
                    lineWidth = lineWidth ?: 2.0f
            )
    )
  }

  fun setFinderOverlayLineColor(hexColor: String) {
    val color = try {
      hexColor.toRgbAIntColor()
    } catch (e: Throwable) {
      // A parse error is reported and the method returns without touching the configuration.
      handleError(e)
      return
    }
    setFinderOverlayLineColor(color)
  }

  fun setFinderOverlayLineColor(@ColorInt color: Int?) {
    setFinderOverlayConfiguration(
            finderConfiguration.copy(
                    lineColor = color ?: FinderOverlayViewConfiguration.DEFAULT_LINE_COLOR
            )
    )
  }

  fun setFinderOverlayColor(hexColor: String) {
    val color = try {
      hexColor.toRgbAIntColor()
    } catch (e: Throwable) {
      handleError(e)
      return
    }
    setFinderOverlayColor(color)
  }

  fun setFinderOverlayColor(@ColorInt color: Int?) {
    setFinderOverlayConfiguration(
            finderConfiguration.copy(
                    overlayColor = color ?: FinderOverlayViewConfiguration.DEFAULT_OVERLAY_COLOR
            )
    )
  }

  open fun setFinderOverlayInsets(insets: JSONObject?) {
    // The object is turned back into text and parsed by the string overload, so both inputs go
    // through one parsing path; a null object falls back to the default minimum insets.
    insets?.toString()?.let {
      setFinderOverlayInsets(it)
    }
            ?: setFinderOverlayInsets(FinderOverlayViewConfiguration.DEFAULT_MINIMUM_INSETS)
  }

  fun setFinderOverlayInsets(insetsAsJsonString: String) {
    // Only a successful parse reaches the typed overload, so malformed JSON never changes the
    // insets.
    insetsAsJsonString.deserialize(FinderInsets::class.java)
            .onSuccess { setFinderOverlayInsets(it) }
            .onFailure { handleError(it) }
  }

  fun setFinderOverlayInsets(insets: FinderInsets) {
    setFinderOverlayConfiguration(finderConfiguration.copy(minimumInsets = insets))
  }

  /**
   * For example, width 3.0 and height 4.0 produce an AspectRatio of 3 to 4.
   */
  fun setFinderOverlayRequiredAspectRatio(width: Double, height: Double) =
          setFinderOverlayRequiredAspectRatio(AspectRatio(width, height))

  open fun setFinderOverlayRequiredAspectRatio(requiredAspectRatio: JSONObject?) {
    requiredAspectRatio?.toString()?.let {
      setFinderOverlayRequiredAspectRatio(it)
    }
            ?: setFinderOverlayRequiredAspectRatio(FinderOverlayViewConfiguration.DEFAULT_ASPECT_RATIO)
  }

  fun setFinderOverlayRequiredAspectRatio(requiredAspectRatioAsJsonString: String) {
    requiredAspectRatioAsJsonString.deserialize(AspectRatio::class.java)
            .onSuccess { setFinderOverlayRequiredAspectRatio(it) }
            .onFailure { handleError(it) }
  }

  fun setFinderOverlayRequiredAspectRatio(requiredAspectRatio: AspectRatio) {
    setFinderOverlayConfiguration(finderConfiguration.copy(aspectRatio = requiredAspectRatio))
  }

  fun setFinderOverlayCornerRadius(cornerRadius: Float?) {
    setFinderOverlayConfiguration(
            finderConfiguration.copy(
                    cornerRadius = cornerRadius ?: 10.0f
            )
    )
  }

  fun setFinderOverlayConfiguration(configuration: JSONObject) {
    setFinderOverlayConfiguration(configuration.toString())
  }

  fun setFinderOverlayConfiguration(configurationAsJson: String) {
    configurationAsJson.deserialize(FinderOverlayViewConfiguration::class.java)
            .onSuccess { setFinderOverlayConfiguration(it) }
            .onFailure { handleError(it) }
  }

  fun setFinderOverlayConfiguration(configuration: FinderOverlayViewConfiguration) {
    // Not forced, so fields equal to the current ones cause no overlay calls.
    applyFinderConfiguration(configuration, false)
  }

  // Applies only the values that differ from the current configuration, unless reinitialize is set
  private fun applyFinderConfiguration(configuration: FinderOverlayViewConfiguration, reinitialize: Boolean) {
    LoggerProvider.logger.i(
            "ScannerViewWithFinder",
            "New finder config applied. Forced: $reinitialize Config: $configuration"
    )

    if (reinitialize || configuration.lineWidth != finderConfiguration.lineWidth) {
      // toPx truncates: 2.0 at density 2.625 gives 5.25, which becomes 5 pixels.
      finderOverlayView.setStrokeWidth(configuration.lineWidth.toPx(resources))
    }
    if (reinitialize || configuration.lineColor != finderConfiguration.lineColor) {
      finderOverlayView.setStrokeColor(configuration.lineColor)
    }
    if (reinitialize || configuration.overlayColor != finderConfiguration.overlayColor) {
      finderOverlayView.setOverlayColor(configuration.overlayColor)
    }
    if (reinitialize || configuration.minimumInsets != finderConfiguration.minimumInsets) {
      with(configuration.minimumInsets) {
        finderOverlayView.setFinderInset(
                left.toPx(resources),
                top.toPx(resources),
                right.toPx(resources),
                bottom.toPx(resources)
        )
      }
    }
    if (reinitialize || configuration.aspectRatio != finderConfiguration.aspectRatio) {
      // The overlay takes a list, but only this single ratio is passed.
      finderOverlayView.setRequiredAspectRatios(listOf(configuration.aspectRatio))
    }
    if (reinitialize || configuration.cornerRadius != finderConfiguration.cornerRadius) {
      finderOverlayView.setCornerRadius(configuration.cornerRadius.toPx(resources))
    }

    if (reinitialize || configuration.isVisible != finderConfiguration.isVisible) {

      if (configuration.isVisible) {
        // Posted, so the hierarchy changes later from the view's message queue instead of inside
        // this call. Index 1 places the overlay above child 0 and below any later children.
        post {
          this@ScannerViewWithFinder.addView(
                  finderOverlayView,
                  1,
                  RelativeLayout.LayoutParams(
                          ViewGroup.LayoutParams.MATCH_PARENT,
                          ViewGroup.LayoutParams.MATCH_PARENT
                  )
          )
        }
      } else {
        post {
          // Removes whatever child sits at index 1, and does nothing when there is no second
          // child.
          if (this@ScannerViewWithFinder.childCount > 1) {
            this@ScannerViewWithFinder.removeViewAt(1)
          }
        }
      }
    }

    // Assigned last so that every comparison above still sees the previous values.
    finderConfiguration = configuration
  }

  companion object
}

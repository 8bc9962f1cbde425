/*
 * Recolors the hint view's background with the configured Int color. The GradientDrawable shape is
 * kept and only its fill colors are swapped.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

import kotlin.jvm.internal.Lambda

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda31
internal constructor(
    private val binding: GalleroSdkCameraViewBinding,
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity?
) : Lambda<Unit>(1),
  Function1<Any, Unit> {
  public override fun invoke(presented: Any) {
    // The hint's background must be a GradientDrawable, or this cast throws.
    val gradient: GradientDrawable = binding.hint.getBackground() as GradientDrawable
    val hintColor: Int = helper.configuration[value.key] as Int
    // Using the same color for both gradient stops gives a solid fill, for example [c, c] for
    // color c.
    val colors: IntArray = intArrayOf(hintColor, hintColor)
    // mutate gives this view its own drawable state, so the new colors do not spread to other
    // views that share the same background resource.
    val drawable: Drawable? = gradient.mutate()
    (drawable as GradientDrawable).setColors(colors)
  }
}

package io.gallero.sdk.ui.view.camera.configuration

import android.graphics.drawable.GradientDrawable

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * This class acts as strategy for setting background color of [binding]'s [hint][GalleroSdkFinderViewBinding.hint].
 */
internal class HintBackgroundGradientSetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        // Throws unless the hint's background is a GradientDrawable.
        with(binding.hint.background as GradientDrawable) {
            // Must be an Int. Repeating it gives a solid fill, since a gradient needs two or more
            // colors.
            val color = helper.configuration[params.key] as Int
            // mutate so the new colors don't leak into other users of the shared drawable state
            (mutate() as GradientDrawable).colors = intArrayOf(color, color)
        }
    }
}

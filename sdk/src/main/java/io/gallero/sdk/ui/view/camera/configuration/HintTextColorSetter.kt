/*
 * Applies the Int configuration entry at params.key as the hint's text color each time the
 * strategy is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * This class acts as strategy for setting [hint's][GalleroSdkFinderViewBinding.hint] text color.
 */
internal class HintTextColorSetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(binding.hint) {
            // The cast throws unless the entry is a non-null Int color.
            setTextColor(helper.configuration[params.key] as Int)
        }
    }
}

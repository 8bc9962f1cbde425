/*
 * Sets the cancel widget's text from the helper's configuration entry at params.key each time the
 * strategy is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding
import io.gallero.sdk.ui.view.widget.CancelView

/**
 * This class acts as strategy for setting [CancelView.setText] function.
 */
internal class CancelTextSetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(binding.cancel) {
            // The cast throws if the entry is null or not a String.
            setText(helper.configuration[params.key] as String)
        }
    }
}

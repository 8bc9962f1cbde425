/*
 * Passes the Int configuration entry at params.key to the shutter button as its auto inner color
 * each time the strategy is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * This class presents veil around `ShutterButton.setShutterButtonAutoInnerColor`.
 */
internal class ShutterButtonAutoInnerColorSetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        with(binding.shutterBtn) {
            // The cast throws if the entry is null or not an Int.
            setShutterButtonAutoInnerColor(helper.configuration[params.key] as Int)
        }
    }
}

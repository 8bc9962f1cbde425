/*
 * Forwards a configured Boolean to the document scanner view's camera configuration through the
 * finder view binding when invoked; presented is ignored.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class SetForceMaxSnappingSize(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
): (Any) -> Unit {

    override fun invoke(presented: Any) {
        // Throws unless the entry under value.key is a non-null Boolean.
        binding.documentScannerView.cameraConfiguration.setForceMaxSnappingSize(helper.configuration[value.key] as Boolean)
    }
}

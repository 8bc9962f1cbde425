/*
 * Sets the polygon stroke color on the document scanner view's polygon configuration from the Int
 * under value.key, reaching that view directly through the finder view binding.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyPolygonStrokeColor(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(presented: Any) {
        val polygonConfiguration = binding.documentScannerView.polygonConfiguration
        // An absent or non-Int entry throws, and the presented argument plays no part.
        polygonConfiguration.setPolygonStrokeColor(helper.configuration[value.key] as Int)
    }
}

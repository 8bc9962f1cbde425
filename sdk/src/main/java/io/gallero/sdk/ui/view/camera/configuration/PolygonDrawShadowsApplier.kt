/*
 * Turns polygon shadow drawing on or off from the Boolean stored in the helper's configuration
 * under the params key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class PolygonDrawShadowsApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                         private val helper: FinderDocumentScannerConfigurationHelper,
                                         private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(presented: Any) {
    // The invoke argument is unused; a null or non-Boolean entry throws at the cast.
    thisWith.documentScannerView.polygonConfiguration.setPolygonDrawShadows(helper.configuration[value.key] as Boolean)
  }
}

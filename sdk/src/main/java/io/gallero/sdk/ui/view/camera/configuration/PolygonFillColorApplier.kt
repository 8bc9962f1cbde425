/*
 * Sets the polygon overlay's fill color to the Int stored in the helper's configuration under the
 * params key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class PolygonFillColorApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                       private val helper: FinderDocumentScannerConfigurationHelper,
                                       private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(presented: Any) {
    // The invoke argument is ignored; a null or non-Int entry throws at the cast.
    thisWith.documentScannerView.polygonConfiguration.setPolygonFillColor(helper.configuration[value.key] as Int)
  }
}

/*
 * Sets the polygon overlay's OK fill color from the Int stored under the params key in the
 * helper's configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class PolygonFillColorOkApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                         private val helper: FinderDocumentScannerConfigurationHelper,
                                         private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(presented: Any) {
    // Nothing from the invoke argument is used; a null or non-Int entry throws at the cast.
    thisWith.documentScannerView.polygonConfiguration.setPolygonFillColorOK(helper.configuration[value.key] as Int)
  }
}

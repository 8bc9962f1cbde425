/*
 * Applies the Int stored under the params key in the helper's configuration as the polygon
 * overlay's stroke width.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class PolygonStrokeWidthApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                         private val helper: FinderDocumentScannerConfigurationHelper,
                                         private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(presented: Any) {
    // The invoke argument is unused; a null or non-Int entry throws at the cast.
    thisWith.documentScannerView.polygonConfiguration.setPolygonStrokeWidth(helper.configuration[value.key] as Int)
  }
}

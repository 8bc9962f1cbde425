/*
 * Applies the configuration entry for the params key as the polygon overlay's corner radius; the
 * invoke argument is ignored.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class PolygonCornerRadiusApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                          private val helper: FinderDocumentScannerConfigurationHelper,
                                          private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(presented: Any) {
    // A null or non-Int entry makes this cast throw, leaving the radius unchanged.
    thisWith.documentScannerView.polygonConfiguration.setPolygonCornerRadius(helper.configuration[value.key] as Int)
  }
}

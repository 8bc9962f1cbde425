/*
 * Reads one Int stroke width from the helper's configuration and applies it to the auto-snapping
 * progress of both the polygon overlay and the finder view controller.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class AutoSnappingProgressStrokeWidthApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                                      private val helper: FinderDocumentScannerConfigurationHelper,
                                                      private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(presented: Any) {
    // A null or non-Int entry throws here, before either target is updated; the invoke argument is
    // not read.
    thisWith.documentScannerView.polygonConfiguration.setPolygonAutoSnappingProgressStrokeWidth(helper.configuration[value.key] as Int)
    thisWith.documentScannerView.finderViewController.setAutoSnappingProgressStrokeWidth(helper.configuration[value.key] as Int)
  }
}

/*
 * Copies one Boolean setting, looked up by the params key, onto both the polygon overlay and the
 * finder view controller so their auto-snap progress state matches.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class AutoSnapProgressEnabledApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                              private val helper: FinderDocumentScannerConfigurationHelper,
                                              private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  /**
   * Ignores its argument; a null or non-Boolean value under the key makes the cast throw.
   */
  override fun invoke(presented: Any) {
    thisWith.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(helper.configuration[value.key] as Boolean)
    thisWith.documentScannerView.finderViewController.setAutoSnapProgressEnabled(helper.configuration[value.key] as Boolean)
  }
}

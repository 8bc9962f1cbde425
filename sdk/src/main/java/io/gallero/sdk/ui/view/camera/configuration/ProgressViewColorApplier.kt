/*
 * Uses one Int color from the helper's configuration both to tint the indeterminate progress
 * spinner and as the polygon overlay's OK stroke color.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.graphics.PorterDuff
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ProgressViewColorApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                        private val helper: FinderDocumentScannerConfigurationHelper,
                                        private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(presented: Any) {
    // SRC_IN keeps the drawable's alpha and replaces its color, so the spinner keeps its shape but
    // is drawn in the configured color; a null or non-Int entry throws here first.
    thisWith.progressView.indeterminateDrawable.setColorFilter(helper.configuration[value.key] as Int, PorterDuff.Mode.SRC_IN)
    thisWith.documentScannerView.polygonConfiguration.setPolygonStrokeColorOK(helper.configuration[value.key] as Int)
  }
}

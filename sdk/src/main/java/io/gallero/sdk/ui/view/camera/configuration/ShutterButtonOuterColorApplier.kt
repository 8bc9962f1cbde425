/*
 * Passes the Int stored under the params key in the helper's configuration to the shutter button's
 * setShutterButtonAutoOuterColor.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ShutterButtonOuterColorApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                              private val helper: FinderDocumentScannerConfigurationHelper,
                                              private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(presented: Any) {
    // A null or non-Int entry throws at the cast; the invoke argument is ignored.
    thisWith.shutterBtn.setShutterButtonAutoOuterColor(helper.configuration[value.key] as Int)
  }
}

/*
 * Assigns the entry stored under the params key in the helper's configuration to the camera
 * configuration's delayAfterFocusCompleteMs property.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class DelayAfterFocusCompleteApplier(private val thisWith: GalleroSdkFinderViewBinding,
                                              private val helper: FinderDocumentScannerConfigurationHelper,
                                              private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(presented: Any) {
    // The stored value must be a boxed Long: an Int such as 500 fails this cast rather than
    // widening, and null throws as well.
    thisWith.documentScannerView.cameraConfiguration.delayAfterFocusCompleteMs = helper.configuration[value.key] as Long
  }
}

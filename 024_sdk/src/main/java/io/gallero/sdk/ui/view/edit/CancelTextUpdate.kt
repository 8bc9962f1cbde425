/*
 * Sets the cancel button's label from the configuration value stored under param.key in the
 * fragment; the invoke argument is ignored.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

internal class CancelTextUpdate(
    private val polygonBinding: GalleroSdkPolygonViewBinding,
    private val fragment: EditPolygonFragment,
    private val param: CroppingConfigurationParams,
    private val fragmentBinding: GalleroSdkFragmentEditPolygonBinding
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // The value must be a non-null String, or the cast throws.
        polygonBinding.cancel.text = fragment.editPolygonConfiguration[param.key] as String
    }
}

/*
 * Passes the anchor points colour to the polygon image view. The colour is read again from
 * editPolygonConfiguration under params.key rather than taken from the callback argument.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentAnchorPointsColor(val viewBinding: GalleroSdkPolygonViewBinding,
                                      val editPolygonFragment: EditPolygonFragment,
                                      val params: CroppingConfigurationParams,
                                      val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // The stored value must be a non-null Int colour; any other value makes the cast throw
        // before the image is changed.
        viewBinding.image.setAnchorPointsColor(editPolygonFragment.editPolygonConfiguration.get(params.key) as Int)
    }
}

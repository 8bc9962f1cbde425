/*
 * Sets the polygon image's edge width to the Int stored in editPolygonConfiguration under
 * params.key. The value is read fresh on each call, and the argument is ignored.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentEdgeWidth(val viewBinding: GalleroSdkPolygonViewBinding,
                                   val editPolygonFragment: EditPolygonFragment,
                                   val params: CroppingConfigurationParams,
                                   val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {

    override fun invoke(value: Any) {
        // The width is passed on unchanged as an Int. A Float, Double or null stored value is not
        // converted; it makes the cast throw.
        viewBinding.image.setEdgeWidth(editPolygonFragment.editPolygonConfiguration.get(params.key) as Int)
    }
}

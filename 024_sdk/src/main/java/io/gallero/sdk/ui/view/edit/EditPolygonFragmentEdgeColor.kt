/*
 * Hands the Int edge colour stored under params.key in editPolygonConfiguration to the polygon
 * image view's setEdgeColor. The callback argument is ignored.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentEdgeColor(val viewBinding: GalleroSdkPolygonViewBinding,
                                    val editPolygonFragment: EditPolygonFragment,
                                    val params: CroppingConfigurationParams,
                                    val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // A stored value that is null or not an Int makes the cast throw, so the image keeps its
        // previous edge colour.
        viewBinding.image.setEdgeColor(editPolygonFragment.editPolygonConfiguration.get(params.key) as Int)
    }
}

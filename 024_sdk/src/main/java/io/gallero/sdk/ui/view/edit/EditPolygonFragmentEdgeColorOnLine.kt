/*
 * Forwards the Int stored under params.key in editPolygonConfiguration to the polygon image's
 * setEdgeColorOnLine. The callback argument plays no part.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentEdgeColorOnLine(val viewBinding: GalleroSdkPolygonViewBinding,
                             val editPolygonFragment: EditPolygonFragment,
                             val params: CroppingConfigurationParams,
                             val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // Any value other than a non-null Int makes the cast throw before setEdgeColorOnLine is
        // reached.
        viewBinding.image.setEdgeColorOnLine(editPolygonFragment.editPolygonConfiguration.get(params.key) as Int)
    }
}

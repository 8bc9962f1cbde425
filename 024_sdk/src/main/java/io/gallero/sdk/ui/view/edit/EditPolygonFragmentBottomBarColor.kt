/*
 * Paints the bottom bar background with the Int colour stored in editPolygonConfiguration under
 * params.key each time the callback runs. The argument passed in is not used.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentBottomBarColor(val viewBinding: GalleroSdkPolygonViewBinding,
                                        val editPolygonFragment: EditPolygonFragment,
                                        val params: CroppingConfigurationParams,
                                        val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // The colour is a packed ARGB Int; a null or non-Int stored value makes the cast throw
        // before the bar changes.
        viewBinding.bottomBar.setBackgroundColor(editPolygonFragment.editPolygonConfiguration.get(params.key) as Int)
    }
}

/*
 * Sets the text colour of the cancel and done buttons from the Int stored under params.key in
 * editPolygonConfiguration. The callback argument is ignored.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentButtonTextColor(val viewBinding: GalleroSdkPolygonViewBinding,
                                         val editPolygonFragment: EditPolygonFragment,
                                         val params: CroppingConfigurationParams,
                                         val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // Only cancel and done are recoloured; reset, detect and rotate keep their current text
        // colour. The value is looked up and cast separately for each button.
        viewBinding.cancel.setTextColor(editPolygonFragment.editPolygonConfiguration.get(params.key) as Int)
        viewBinding.done.setTextColor(editPolygonFragment.editPolygonConfiguration.get(params.key) as Int)
    }
}

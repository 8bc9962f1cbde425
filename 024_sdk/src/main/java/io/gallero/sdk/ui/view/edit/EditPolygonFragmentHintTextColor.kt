/*
 * Colours the hint text view with the Int stored under params.key in editPolygonConfiguration. The
 * value given to the callback is not read.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentHintTextColor(val viewBinding: GalleroSdkPolygonViewBinding,
                                       val editPolygonFragment: EditPolygonFragment,
                                       val params: CroppingConfigurationParams,
                                       val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // Only hintTextView is affected here, and a null or non-Int stored value makes the cast
        // throw.
        viewBinding.hintTextView.setTextColor(editPolygonFragment.editPolygonConfiguration.get(params.key) as Int)
    }
}

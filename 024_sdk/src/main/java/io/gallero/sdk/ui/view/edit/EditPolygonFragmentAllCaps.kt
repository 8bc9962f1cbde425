/*
 * Sets whether the labels of the crop screen's five buttons show in all caps. The flag is a
 * Boolean read from editPolygonConfiguration under params.key, and the callback argument is not
 * used.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentAllCaps(val viewBinding: GalleroSdkPolygonViewBinding,
                                 val editPolygonFragment: EditPolygonFragment,
                                 val params: CroppingConfigurationParams,
                                 val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // A null or non-Boolean stored value makes the cast throw, and then no button changes.
        val allCaps = editPolygonFragment.editPolygonConfiguration.get(params.key) as Boolean
        // One flag drives all five buttons, so their caps setting never differs after this runs.
        viewBinding.cancel.isAllCaps = allCaps
        viewBinding.reset.isAllCaps = allCaps
        viewBinding.detect.isAllCaps = allCaps
        viewBinding.done.isAllCaps = allCaps
        viewBinding.rotate.isAllCaps = allCaps
    }
}

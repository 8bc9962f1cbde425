/*
 * Shows or hides the detect and reset buttons according to a Boolean flag stored under param.key
 * in the fragment's configuration. The invoke argument is unused, and the cast throws unless the
 * value is a non-null Boolean.
 */
package io.gallero.sdk.ui.view.edit

import android.view.View

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

internal class DetectResetVisibilityUpdate(
    private val polygonBinding: GalleroSdkPolygonViewBinding,
    private val fragment: EditPolygonFragment,
    private val param: CroppingConfigurationParams,
    private val fragmentBinding: GalleroSdkFragmentEditPolygonBinding
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // When the flag is true, both buttons are hidden and also disabled, so a later change to
        // their visibility alone still leaves them unclickable.
        if (fragment.editPolygonConfiguration[param.key] as Boolean) {
            polygonBinding.detect.visibility = View.GONE
            polygonBinding.detect.isEnabled = false
            polygonBinding.reset.visibility = View.GONE
            polygonBinding.reset.isEnabled = false
        } else {
            // false shows and enables detect but leaves reset hidden.
            polygonBinding.detect.visibility = View.VISIBLE
            polygonBinding.detect.isEnabled = true
            polygonBinding.reset.visibility = View.GONE
        }
    }
}

/*
 * Shows or hides the rotate button according to the Boolean stored under param.key, ignoring the
 * argument passed to invoke.
 */
package io.gallero.sdk.ui.view.edit

import android.view.View

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

internal class RotateVisibilityUpdate(
    private val polygonBinding: GalleroSdkPolygonViewBinding,
    private val fragment: EditPolygonFragment,
    private val param: CroppingConfigurationParams,
    private val fragmentBinding: GalleroSdkFragmentEditPolygonBinding
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // The flag works in reverse: true gives GONE and false gives VISIBLE. The button's enabled
        // state is never changed here.
        polygonBinding.rotate.visibility =
            if (fragment.editPolygonConfiguration[param.key] as Boolean) View.GONE
            else View.VISIBLE
    }
}

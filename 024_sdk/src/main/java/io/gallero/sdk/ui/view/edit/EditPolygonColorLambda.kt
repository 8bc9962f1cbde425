/*
 * Recolors the polygon editor's progress spinner and its rotate, reset and detect buttons with one
 * color, read from the fragment's editPolygonConfiguration under params.key. The argument passed
 * to invoke is ignored.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.PorterDuff
import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

internal class EditPolygonColorLambda(
    private val polygonBinding: GalleroSdkPolygonViewBinding,
    private val fragment: EditPolygonFragment,
    private val params: CroppingConfigurationParams,
    private val fragmentBinding: GalleroSdkFragmentEditPolygonBinding,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        // Each read casts the stored value to Int, so a missing key or a non-Int value throws at
        // runtime. SRC_IN tints the spinner drawable while keeping its shape.
        polygonBinding.progress.indeterminateDrawable.setColorFilter(
            (fragment.editPolygonConfiguration[params.key] as Int),
            PorterDuff.Mode.SRC_IN
        )
        polygonBinding.rotate.setTextColor(fragment.editPolygonConfiguration[params.key] as Int)
        polygonBinding.reset.setTextColor(fragment.editPolygonConfiguration[params.key] as Int)
        polygonBinding.detect.setTextColor(fragment.editPolygonConfiguration[params.key] as Int)
    }
}

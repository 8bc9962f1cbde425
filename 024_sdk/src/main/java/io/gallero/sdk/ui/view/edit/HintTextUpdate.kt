/*
 * Sets the hint text view from the String stored under param.key and shows the view only while
 * that text is non-empty. The argument passed to invoke is ignored.
 */
package io.gallero.sdk.ui.view.edit

import androidx.core.view.isVisible

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

internal class HintTextUpdate(
    private val polygonBinding: GalleroSdkPolygonViewBinding,
    private val fragment: EditPolygonFragment,
    private val param: CroppingConfigurationParams,
    private val fragmentBinding: GalleroSdkFragmentEditPolygonBinding
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        val text = fragment.editPolygonConfiguration[param.key] as String
        // An empty string sets isVisible to false, which makes the view GONE rather than
        // INVISIBLE. The text is still assigned afterwards.
        polygonBinding.hintTextView.isVisible = text.isNotEmpty()
        polygonBinding.hintTextView.text = text
    }
}

/*
 * Sets the accessibility text of the crop screen's five buttons each time it runs as a (Any) ->
 * Unit callback. The argument is ignored. The current setting is read again from the fragment's
 * editPolygonConfiguration under params.key and must be a CroppingAccessibilityConfiguration. For
 * each button, the fragment's prepareAccessibilityDescription combines a label and a hint into one
 * string, which becomes that button's contentDescription.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingAccessibilityConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentAccessibilityDescriptions(val viewBinding: GalleroSdkPolygonViewBinding,
                                              val editPolygonFragment: EditPolygonFragment,
                                              val params: CroppingConfigurationParams,
                                              val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {

    override fun invoke(value: Any) {
        // A stored value of another type, or null, makes this cast throw before any button is
        // touched, so all five descriptions stay as they were.
        val config = editPolygonFragment.editPolygonConfiguration.get(params.key) as CroppingAccessibilityConfiguration

        // Cancel, reset, detect, done and rotate each get their own label and hint pair.
        viewBinding.cancel.contentDescription =
            editPolygonFragment.prepareAccessibilityDescription(config.cancelButtonAccessibilityLabel,
                config.cancelButtonAccessibilityHint)
        viewBinding.reset.contentDescription =
            editPolygonFragment.prepareAccessibilityDescription(config.resetButtonAccessibilityLabel,
                config.resetButtonAccessibilityHint)
        viewBinding.detect.contentDescription =
            editPolygonFragment.prepareAccessibilityDescription(config.detectButtonAccessibilityLabel,
                config.detectButtonAccessibilityHint)
        viewBinding.done.contentDescription =
            editPolygonFragment.prepareAccessibilityDescription(config.doneButtonAccessibilityLabel,
                config.doneButtonAccessibilityHint)
        viewBinding.rotate.contentDescription =
            editPolygonFragment.prepareAccessibilityDescription(config.rotateButtonAccessibilityLabel,
                config.rotateButtonAccessibilityHint)
    }
}

/*
 * Reads a DocumentScannerAccessibilityConfiguration from the helper's configuration map and turns
 * each label and hint pair into a content description for one control of the camera screen. The
 * helper's prepareAccessibilityDescription builds every string, so how label and hint are combined
 * is decided there, not here.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity

import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentScannerConfigurationHelperApplyConfigurationLambda57(
    private val cameraViewBinding: GalleroSdkCameraViewBinding,
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity
) : kotlin.jvm.functions.Function1<kotlin.Any, kotlin.Unit> {
    override fun invoke(presented: kotlin.Any) {
        // A missing entry or a value of another type makes this cast throw, so no description is
        // set at all.
        val accessibilityConfiguration =
            helper.configuration[value.key] as DocumentScannerAccessibilityConfiguration
        // The cancel button gets its own label and hint pair.
        cameraViewBinding.cancelBtn.contentDescription = helper.prepareAccessibilityDescription(
            accessibilityConfiguration.cancelButtonAccessibilityLabel,
            accessibilityConfiguration.cancelButtonAccessibilityHint
        )
        // The page counter is set on the camera view rather than on a binding view. It
        // pairs the button label with the counter hint.
        cameraBinding.cameraView.pageTextContentDescription = (
            helper.prepareAccessibilityDescription(
                accessibilityConfiguration.pageCounterButtonAccessibilityLabel,
                accessibilityConfiguration.pageCounterAccessibilityHint
            )
        )
        // The flash button's description is built from the flash label and hint.
        cameraViewBinding.flashBtn.contentDescription = helper.prepareAccessibilityDescription(
            accessibilityConfiguration.flashButtonAccessibilityLabel,
            accessibilityConfiguration.flashButtonAccessibilityHint
        )
        // The multi-page text view gets the multi-page button's label and hint, so the description
        // sits on the text rather than on a separate button view.
        cameraViewBinding.multiPageText.contentDescription = helper.prepareAccessibilityDescription(
            accessibilityConfiguration.multiPageButtonAccessibilityLabel,
            accessibilityConfiguration.multiPageButtonAccessibilityHint
        )
        // In the same way, the automatic text view carries the auto-snapping button's label and
        // hint.
        cameraViewBinding.automaticText.contentDescription = helper.prepareAccessibilityDescription(
            accessibilityConfiguration.autoSnappingButtonAccessibilityLabel,
            accessibilityConfiguration.autoSnappingButtonAccessibilityHint
        )
        // The shutter button is set last, and nothing here depends on that order.
        cameraViewBinding.shutterBtn.contentDescription = helper.prepareAccessibilityDescription(
            accessibilityConfiguration.shutterButtonAccessibilityLabel,
            accessibilityConfiguration.shutterButtonAccessibilityHint
        )
    }
}

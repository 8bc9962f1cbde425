/*
 * Applies one configured Int colour to two views. It tints the progress view's indeterminate
 * drawable and sets the polygon view's OK stroke colour. Both values come from the same
 * configuration key each time this object is called.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.graphics.PorterDuff
import io.gallero.sdk.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyProgressColorAndStrokeColorOk(
    private val cameraViewBinding: GalleroSdkCameraViewBinding,
    private val value: DocumentScannerConfigurationParams,
    private val helper: DocumentScannerConfigurationHelper,
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val activity: Activity,
) : (Any) -> Unit {
    override operator fun invoke(presented: Any) {
        // With SRC_IN, the drawable keeps its shape from its own alpha but takes its colour
        // entirely from the configured Int, so the spinner shows that colour.
        cameraViewBinding.progressView.indeterminateDrawable
            .setColorFilter(
                helper.configuration[value.key] as Int,
                PorterDuff.Mode.SRC_IN,
            )
        // The same key is read again here, so the OK stroke colour matches the spinner tint set
        // above as long as the entry does not change between the two reads.
        cameraViewBinding.polygonView.setStrokeColorOK(
            helper.configuration[value.key] as Int,
        )
    }
}

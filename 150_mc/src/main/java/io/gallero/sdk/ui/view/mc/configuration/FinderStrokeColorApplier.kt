/*
 * Applies one configured color to two views: the finder overlay's stroke and the tint of the inner
 * finder's background image. Both reads use the same helper.configuration entry under params.key,
 * so within one call the border and the inner area get the same color.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

internal class FinderStrokeColorApplier(
    val binding: GalleroSdkMcCameraViewBinding,
    val helper: MedicalCertificateRecognizerConfigurationHelper,
    val params: MedicalCertificateRecognizerConfigurationParams,
    val viewModel: MedicalCertificateCameraViewModel,
    val view: MedicalCertificateCameraView,
    val context: Context,
    val errorDialogConfig: MedicalCertificateErrorDialogConfig
    ) : (Any) -> Unit {
    override fun invoke(checkedValue: Any) {
        with(binding) {
            // This is read before any view changes, so a missing or non-Int entry throws here and
            // leaves every view untouched.
            val tintColor = helper.configuration[params.key] as Int
            finderOverlay.strokeColor = helper.configuration[params.key] as Int
            // Tint the inner finder background with the stroke color
            ContextCompat.getDrawable(context, R.drawable.gallero_sdk_mc_background)?.let { drawable ->
                (DrawableCompat.wrap(drawable))?.let {
                    // Wrapping through DrawableCompat lets setTint work on older API levels. The
                    // tint is applied before the image is handed to innerFinder.
                    DrawableCompat.setTint(it, tintColor)
                    innerFinder.setImageDrawable(it)
                }
            }
        }
    }

}

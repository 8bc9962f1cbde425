/*
 * Applies one configuration entry to the finder overlay's colour. When invoked, it reads the value
 * stored under params.key and passes it to setOverlayColor.
 */
package io.gallero.sdk.ui.view.idcard.configuration

import android.content.Context
import io.gallero.sdk.ui.idcard.databinding.GalleroSdkIdcardCameraViewBinding
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter
import io.gallero.sdk.ui.view.idcard.IdCardCameraView
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListView

/**
 * The constructor matches the other Apply classes shown here, so it can be built in the same way.
 */
internal class ApplyOverlayColor(
    val binding: GalleroSdkIdcardCameraViewBinding,
    val helper: IdCardConfigurationHelper,
    val params: IdCardScannerConfigurationParams,
    val presenter: IdCardCameraPresenter,
    val view: IdCardCameraView,
    val context: Context,
    val fieldListView: IdCardFieldListView,
    val fieldListPresenter: IdCardFieldListPresenter,
) : Function1<Any, Unit> {

    /**
     * The argument is ignored, and each call re-reads the current configured value.
     */
    override fun invoke(p1: Any) {
        // The value must be a non-null Int colour; otherwise the cast throws before the overlay
        // changes.
        binding.finderOverlay.setOverlayColor(helper.idCardCameraConfiguration.get(params.key) as Int)
    }
}

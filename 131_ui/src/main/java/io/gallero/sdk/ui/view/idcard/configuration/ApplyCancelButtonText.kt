/*
 * Applies one configuration entry to the cancel button. When invoked, it looks up the value stored
 * under params.key and sets it as the button's text.
 */
package io.gallero.sdk.ui.view.idcard.configuration

import android.content.Context
import io.gallero.sdk.ui.idcard.databinding.GalleroSdkIdcardCameraViewBinding
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter
import io.gallero.sdk.ui.view.idcard.IdCardCameraView
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListView

/**
 * The constructor takes the same eight arguments as the other Apply classes shown here, so any of
 * them can be built in the same way.
 */
internal class ApplyCancelButtonText(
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
     * The argument p1 is not read, so each call takes the text from the configuration as it is at
     * that moment.
     */
    override fun invoke(p1: Any) {
        // The stored value must be a non-null String; otherwise the cast throws instead of setting
        // the text.
        binding.cancelBtn.text = helper.idCardCameraConfiguration.get(params.key) as String
    }
}

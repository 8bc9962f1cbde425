/*
 * Shows the passport NFC step as a panel driven by the view model. attachViewModel applies the
 * configuration, wires the retry and back buttons, then collects the combined step and NFC-state
 * flows and the key flow in the lifecycle scope of the view tree's owner. Each combined pair picks
 * one title. A null title hides the whole view; otherwise the title, progress bar, tag hint and
 * retry button are shown. The key flow fills the document number and the date range.
 */
package io.gallero.sdk.ui.view.nfc

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.nfcscanner.passport.PassportNfcKey
import io.gallero.sdk.ui.nfc.R
import io.gallero.sdk.ui.nfc.databinding.GalleroSdkNfcCameraViewBinding
import io.gallero.sdk.ui.view.nfc.INfcPassportView.NfcScanStep
import io.gallero.sdk.ui.view.nfc.interactor.NfcState
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The NFC passport screen's chip step view: hidden while the MRZ is scanned on a device that can read the chip, it shows what the screen waits for
 * (hold the phone over the chip, reading, an error with a retry button) and, over the camera, that the device has no
 * NFC chip or has NFC switched off. Its texts and colours come from [configuration].
 */
class NfcPassportView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), INfcPassportView {

    /** What the NFC passport configuration sets (its helper writes these before the view model is attached). */
    class Configuration(context: Context) {
        var toolbarColor: Int? = null
        var toolbarButtonColor: Int? = null
        var progressBarColor: Int? = null
        var buttonsAllCaps: Boolean = true
        var scanPassportTitle: String = context.getString(R.string.nfc_passport_scan_passport_title)
        var downloadDataTitle: String = context.getString(R.string.nfc_passport_hold_over_the_chip_title)
        var downloadingDataTitle: String = context.getString(R.string.nfc_passport_downloading_data_title)
        var downloadErrorTitle: String = context.getString(R.string.nfc_passport_download_error_title)
        var authErrorTitle: String = context.getString(R.string.nfc_passport_auth_error_title)
        var chipDisabledErrorTitle: String = context.getString(R.string.nfc_passport_chip_disabled_error_title)
        var noChipErrorTitle: String = context.getString(R.string.nfc_passport_no_chip_error_title)
        var retryButtonTitle: String = context.getString(R.string.nfc_passport_retry_button_title)
    }

    /**
     * One instance per view whose fields stay mutable; changes made after attachViewModel do not
     * reach the widgets, since they are read only there.
     */
    val configuration = Configuration(context)

    /**
     * Passing true adds the inflated layout as this FrameLayout's child.
     */
    private val binding = GalleroSdkNfcCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The !! throws during construction if the toolbar lacks this id.
     */
    private val backButton = binding.mrzNfcToolbar.findViewById<TextView>(R.id.mrz_nfc_back_button)!!
    /**
     * Locale.US keeps the digits unlocalised. For example, 5 March 1990 formats as "05.03.1990".
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.US)

    override fun attachViewModel(viewModel: INfcPassportView.ViewModel) {
        applyConfiguration()
        binding.mrzNfcRetryButton.setOnClickListener { viewModel.retryClicked() }
        // the top bar's back control goes where the system Back goes (the activity hands Back to backPressed)
        backButton.setOnClickListener { viewModel.backPressed() }
        // With no lifecycle owner in the view tree, the button listeners stay set but nothing is
        // collected, so the panel never updates. Collection ends when that owner's scope is
        // cancelled.
        val owner = findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        // combine emits only after both flows have emitted once, then again on every change to
        // either.
        combine(viewModel.step, viewModel.nfcState) { step, nfcState -> step to nfcState }
            .onEach { (step, nfcState) -> show(step, nfcState) }
            .launchIn(owner)
        viewModel.nfcKey.onEach(::showKey).launchIn(owner)
    }

    private fun applyConfiguration() {
        // A null colour leaves the layout's own colour in place.
        configuration.toolbarColor?.let { binding.mrzNfcToolbar.setBackgroundColor(it) }
        configuration.toolbarButtonColor?.let { binding.mrzNfcRetryButton.setTextColor(it); backButton.setTextColor(it) }
        configuration.progressBarColor?.let { binding.mrzNfcProgressbar.indeterminateTintList = ColorStateList.valueOf(it) }
        binding.mrzNfcRetryButton.isAllCaps = configuration.buttonsAllCaps
        binding.mrzNfcRetryButton.text = configuration.retryButtonTitle
    }

    private fun show(step: NfcScanStep, nfcState: NfcState?) {
        // Hardware state is checked before the step, so a missing or disabled NFC shows its error
        // even during the MRZ step and makes the panel visible. Example: MRZ with DISABLED gives
        // the disabled title and the retry button; MRZ with READY gives null and hides the panel.
        // ERROR and any unlisted step fall to the download-error title.
        val title = when {
            nfcState == NfcState.NO_HARDWARE -> configuration.noChipErrorTitle
            nfcState == NfcState.DISABLED -> configuration.chipDisabledErrorTitle
            step == NfcScanStep.MRZ -> null
            step == NfcScanStep.NFC_READY -> configuration.downloadDataTitle
            step == NfcScanStep.LOADING_DATA -> configuration.downloadingDataTitle
            step == NfcScanStep.AUTH_ERROR -> configuration.authErrorTitle
            else -> configuration.downloadErrorTitle
        }
        visibility = if (title == null) View.GONE else View.VISIBLE
        // The fallback title only fills the text while the panel is hidden.
        binding.mrzNfcPassportTitle.text = title ?: configuration.scanPassportTitle
        binding.mrzNfcProgressbar.visibility = if (step == NfcScanStep.LOADING_DATA) View.VISIBLE else View.GONE
        // The tag hint needs both a ready step and working NFC hardware.
        binding.mrzNfcScanTag.visibility = if (step == NfcScanStep.NFC_READY && nfcState == NfcState.READY) View.VISIBLE else View.GONE
        binding.mrzNfcRetryButton.visibility =
            if (step == NfcScanStep.ERROR || step == NfcScanStep.AUTH_ERROR || nfcState == NfcState.DISABLED) View.VISIBLE else View.GONE
    }

    private fun showKey(key: PassportNfcKey?) {
        // A null key clears both texts.
        binding.mrzNfcPassportNumber.text = key?.documentCode.orEmpty()
        // Example: "01.02.1980 – 03.04.2030", birth date first, then expiry.
        binding.mrzNfcPassportDates.text = key?.let { "${dateFormat.format(it.birthDate)} – ${dateFormat.format(it.expiryDate)}" }.orEmpty()
    }
}

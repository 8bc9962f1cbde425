/*
 * Defines the contract between the NFC passport view and its model, which exposes step, key and
 * state as StateFlows and handles retry and back.
 */
package io.gallero.sdk.ui.view.nfc

import io.gallero.sdk.nfcscanner.passport.PassportNfcKey
import io.gallero.sdk.ui.view.nfc.interactor.NfcState
import kotlinx.coroutines.flow.StateFlow

interface INfcPassportView {
    interface ViewModel {
        val step: StateFlow<NfcScanStep>
        val nfcKey: StateFlow<PassportNfcKey?>
        val nfcState: StateFlow<NfcState?>

        fun retryClicked()
        fun backPressed(): Boolean
    }

    fun attachViewModel(viewModel: ViewModel)

    /**
     * The screen phases that the view can show.
     */
    enum class NfcScanStep {
        MRZ, NFC_READY, LOADING_DATA, AUTH_ERROR, ERROR
    }
}

/*
 * Defines the two navigation events of the NFC passport flow: one carries a chip scanning result,
 * the other an MRZ recognition result.
 */
package io.gallero.sdk.ui.view.nfc

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.nfc.entity.NfcPassportScanningResult

internal sealed class NfcNavigationEvent : Event {
    data class NfcScanned(val nfcPassportData: NfcPassportScanningResult) : NfcNavigationEvent()
    data class MrzProcessed(val mrzRecognitionResult: MRZRecognitionResult) : NfcNavigationEvent()
}

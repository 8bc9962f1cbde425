package io.gallero.sdk.ui.view.nfc.interactor

/**
 * The device's NFC hardware as [CheckNfcStateUseCase] reports it (no adapter, switched off, ready); UNKNOWN until it
 * has been checked.
 */
enum class NfcState {
    UNKNOWN,
    NO_HARDWARE,
    DISABLED,
    READY,
}

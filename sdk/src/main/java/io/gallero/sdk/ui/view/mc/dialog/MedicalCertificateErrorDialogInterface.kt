package io.gallero.sdk.ui.view.mc.dialog

/** The host activity of [MedicalCertificateErrorDialog]: told when the user confirms or cancels the dialog. */
interface MedicalCertificateErrorDialogInterface {
    fun onRetry()
}

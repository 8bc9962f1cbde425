package io.gallero.sdk.ui.view.licenseplate.dialog

import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

/**
 * Callbacks that the host activity of [LicensePlateConfirmationDialog] receives; rejection comes from retry or cancel.
 */
interface LicensePlateConfirmationDialogInterface {

    fun onLicensePlateConfirmed(result: LicensePlateScannerResult)

    fun onLicensePlateRejected()
}

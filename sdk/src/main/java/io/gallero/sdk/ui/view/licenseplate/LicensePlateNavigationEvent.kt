/*
 * Navigation event sent once a plate is accepted, carrying the result converted for the caller.
 */
package io.gallero.sdk.ui.view.licenseplate

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

sealed class LicensePlateNavigationEvent : Event {
    data class LicensePlateScanned(val rtuResult: LicensePlateScannerResult) : LicensePlateNavigationEvent()
}

/*
 * Carries a successful scan result, which the activity returns with RESULT_OK before finishing.
 */
package io.gallero.sdk.ui.view.vin

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.vin.VinScanResult

sealed class VinScannerNavigationEvent : Event {
    data class VinScanned(val result: VinScanResult) : VinScannerNavigationEvent()
}

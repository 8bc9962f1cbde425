/*
 * Navigation event that carries a recognised card result, which the scanner activity returns as
 * its result.
 */
package io.gallero.sdk.ui.view.hic

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EhicRecognitionResult
import io.gallero.sdk.ui.utils.Event

sealed class EhicNavigationEvent : Event {
    data class HealthInsuranceCardScanned(val healthInsuranceCardRecognitionResult: EhicRecognitionResult) : EhicNavigationEvent()
}

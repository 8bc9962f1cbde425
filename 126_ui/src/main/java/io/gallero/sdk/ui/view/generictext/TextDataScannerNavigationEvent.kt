/*
 * Screen-specific navigation event that carries a scanned step's result through the Router.
 */
package io.gallero.sdk.ui.view.generictext

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

sealed class TextDataScannerNavigationEvent : Event {
    data class TextDataScannerStepScanned(val stepResult: TextDataScannerStepResult) :
        TextDataScannerNavigationEvent()
}

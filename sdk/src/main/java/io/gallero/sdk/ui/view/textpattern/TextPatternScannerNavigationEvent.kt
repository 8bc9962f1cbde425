/*
 * A sealed Event hierarchy for the text pattern scanner; its only case carries the result of a
 * scanned step.
 */
package io.gallero.sdk.ui.view.textpattern

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult

sealed class TextPatternScannerNavigationEvent : Event {

    data class TextPatternScannerStepScanned(val stepResult: TextPatternScannerStepResult) : TextPatternScannerNavigationEvent()

}

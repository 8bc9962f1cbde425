package io.gallero.sdk.ui.view.check

import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui.utils.Event

/**
 * Navigation events emitted once a check has been scanned.
 */
sealed class CheckNavigationEvent : Event {
    data class CheckScanned(
        val rtuResult: CheckScanningResult
    ) : CheckNavigationEvent()
}

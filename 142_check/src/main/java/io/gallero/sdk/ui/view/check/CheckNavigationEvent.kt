package io.gallero.sdk.ui.view.check

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

/**
 * Navigation events emitted once a check has been recognized.
 */
sealed class CheckNavigationEvent : Event {
    data class CheckRecognized(
        val rtuResult: ResultWrapper<CheckRecognizerResult>
    ) : CheckNavigationEvent()
}

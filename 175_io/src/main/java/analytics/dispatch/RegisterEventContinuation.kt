@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package analytics.dispatch

import io.gallero.sdk.analytics.AnalyticsEvent
import io.gallero.sdk.analytics.GalleroAnalyticsManager

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation that re-enters [GalleroAnalyticsManager.registerEvent] when it is resumed.
 */
class RegisterEventContinuation(
    val analyticsManager: GalleroAnalyticsManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var event: AnalyticsEvent? = null
    var result: Result<*>? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stored before registerEvent is re-entered, so the value is available when it runs again
        // with this continuation.
        this.result = result
        // Sign bit marks the continuation as being resumed
        label = label or Int.MIN_VALUE
        // A suspend function reference takes the continuation as its last argument at runtime
        return (analyticsManager::registerEvent as (AnalyticsEvent?, Continuation<Any?>) -> Any?)(null, this)
    }
}

/*
 * Runs as a suspendable two-argument lambda that sends one captured event to each handler in
 * GalleroAnalyticsManager.eventHandlers. Both create and invoke build a fresh instance holding the
 * same event, and invoke runs its body at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package analytics.dispatch

import io.gallero.sdk.analytics.AnalyticsEvent
import io.gallero.sdk.analytics.GalleroAnalyticsManager

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Coroutine body that forwards an event to every registered subscriber.
 */
class DispatchEventLambda(val event: AnalyticsEvent, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed resume result is rethrown here, so no handler sees the event.
        result.getOrThrow()
        for (subscriber in GalleroAnalyticsManager.eventHandlers) {
            // Null entries in the handler list are skipped.
            subscriber?.logEvent(event)
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DispatchEventLambda(event, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument is ignored, and the second is used as the completion.
        return DispatchEventLambda(event, p2 as Continuation<Any?>?).invokeSuspend(Result.success(Unit))
    }
}

/*
 * Singleton that delivers each registered analytics event first to callback subscribers on the
 * main dispatcher, then to shared-flow collectors. Subscribers sit in a copy-on-write list, so
 * adding or removing one during dispatch does not change the iteration already running.
 */
package io.gallero.sdk.analytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

internal object GalleroAnalyticsManager : IGalleroAnalyticsManager, IGalleroAnalyticsTracker {
    @JvmField
    val eventHandlers: MutableList<AnalyticsSubscriber> = CopyOnWriteArrayList()

    override fun subscribeToEvents(eventHandler: AnalyticsSubscriber) {
        eventHandlers.add(eventHandler)
    }

    /**
     * With no replay, collectors that start late miss earlier events. Emit suspends only when
     * collectors exist and all 100 extra slots hold undelivered events.
     */
    private val events = MutableSharedFlow<AnalyticsEvent>(
        replay = 0,
        extraBufferCapacity = 100,
    )

    override val analyticsEvents: Flow<AnalyticsEvent> = events

    override suspend fun registerEvent(event: AnalyticsEvent) {
        withContext(Dispatchers.Main) {
            eventHandlers.forEach {
                it.logEvent(event)
            }
        }
        events.emit(event)
    }

    override fun unsubscribe(eventHandler: AnalyticsSubscriber) {
        eventHandlers.remove(eventHandler)
    }
}

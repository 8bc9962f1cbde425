/*
 * Fans analytics events out to subscriber callbacks, run on the main dispatcher, and to a hot
 * shared flow for collectors; the singleton's handler list decides who receives each later
 * registerEvent call.
 */
package io.gallero.sdk.analytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.CopyOnWriteArrayList

object GalleroAnalyticsManager : IGalleroAnalyticsManager, IGalleroAnalyticsTracker {

    private val events = MutableSharedFlow<AnalyticsEvent>(replay = 0, extraBufferCapacity = 100)

    override val analyticsEvents: Flow<AnalyticsEvent> = events

    @JvmField
    val eventHandlers: MutableList<AnalyticsSubscriber> = CopyOnWriteArrayList()

    override fun subscribeToEvents(eventHandler: AnalyticsSubscriber) {
        eventHandlers.add(eventHandler)
    }

    override suspend fun registerEvent(event: AnalyticsEvent) {
        // Callbacks finish on Main before the flow emission, which then runs back on the caller's
        // context.
        withContext(Dispatchers.Main) {
            eventHandlers.forEach {
                it?.logEvent(event)
            }
        }
        events.emit(event)
    }

    override fun unsubscribe(eventHandler: AnalyticsSubscriber) {
        eventHandlers.remove(eventHandler)
    }
}

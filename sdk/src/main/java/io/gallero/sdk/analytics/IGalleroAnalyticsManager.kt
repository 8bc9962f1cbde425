package io.gallero.sdk.analytics

import kotlinx.coroutines.flow.Flow

interface IGalleroAnalyticsManager {
    /**
     * Sets broadcast for new events from Gallero SDK
     */
    val analyticsEvents: Flow<AnalyticsEvent>

    fun subscribeToEvents(eventHandler: AnalyticsSubscriber)
    /**
     * Pass the same instance that was given to subscribeToEvents.
     */
    fun unsubscribe(eventHandler: AnalyticsSubscriber)
}

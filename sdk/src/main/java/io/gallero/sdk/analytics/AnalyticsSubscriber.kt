package io.gallero.sdk.analytics

import java.io.Serializable

/**
 * Use this interface to implement your own analytics tracking solution.
 * [GalleroSDK] sends various analytics events and other telemetry data
 * inside the SDK and delivers it to custom subscribers. See [logEvent] for implementation details.
 */
fun interface AnalyticsSubscriber : Serializable {
    /**
     * The event reported by the Analytics engine in the Gallero SDK
     */
    fun logEvent(event: AnalyticsEvent)
}

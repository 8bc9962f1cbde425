package io.gallero.sdk.analytics

/**
 * Internal object used by GalleroSDK
 */
interface IGalleroAnalyticsTracker {
    /**
     * Suspending, so callers must invoke it from a coroutine.
     */
    suspend fun registerEvent(event: AnalyticsEvent)
}

package io.gallero.example.start

import android.os.Looper
import io.gallero.sdk.analytics.AnalyticsEvent
import io.gallero.sdk.analytics.AnalyticsSubscriber
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.GalleroSdkModule_ProvidesGalleroAnalyticsManagerFactory
import io.gallero.sdk.di.GalleroSdkModule_ProvidesGalleroAnalyticsTrackerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's analytics: events the SDK registers reach subscribers (on the main thread) and the event flow. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val module = GalleroSdkModule()
    private val manager = GalleroSdkModule_ProvidesGalleroAnalyticsManagerFactory.create(module).get()
    private val tracker = GalleroSdkModule_ProvidesGalleroAnalyticsTrackerFactory.create(module).get()

    private fun register(event: AnalyticsEvent) {
        val job = CoroutineScope(Dispatchers.Default).launch { tracker.registerEvent(event) }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun subscribersAndFlowReceiveEventsUntilUnsubscribed() {
        val logged = mutableListOf<Pair<String, Boolean>>()
        val subscriber = AnalyticsSubscriber { logged += it.name to (Looper.myLooper() == Looper.getMainLooper()) }
        manager.subscribeToEvents(subscriber)
        val firstFromFlow = CoroutineScope(Dispatchers.Unconfined).async { manager.analyticsEvents.first() }

        register(AnalyticsEvent("DOCUMENT_SCANNER", "SCANNING", "scanStarted"))
        manager.unsubscribe(subscriber)
        register(AnalyticsEvent("DOCUMENT_SCANNER", "SCANNING", "scanFinished"))

        assertEquals(listOf("scanStarted" to true), logged)
        assertEquals("scanStarted", firstFromFlow.getCompleted().name)
    }

    @Test
    fun aSubscriberMayUnsubscribeItselfWhileAnEventIsDelivered() {
        val logged = mutableListOf<String>()
        val once = object : AnalyticsSubscriber {
            override fun logEvent(event: AnalyticsEvent) { logged += "once"; manager.unsubscribe(this) }
        }
        val always = AnalyticsSubscriber { logged += "always" }
        manager.subscribeToEvents(once)
        manager.subscribeToEvents(always)

        register(AnalyticsEvent("DOCUMENT_SCANNER", "SCANNING", "scanStarted"))
        manager.unsubscribe(always)

        assertEquals(listOf("once", "always"), logged)
    }
}

/*
 * Converts each SDK analytics event to JSON and hands it to a replaceable handler.
 */
package io.gallero.sdk_wrapper.document.operations.analytics

import io.gallero.sdk.analytics.AnalyticsEvent
import io.gallero.sdk.analytics.AnalyticsSubscriber
import org.json.JSONObject

// Define AnalyticsSubscriber implementation
class SBDWrapperAnalyticsSubscriber(internal var eventHandler : ((JSONObject) -> Unit)) : AnalyticsSubscriber {
    /**
     * eventHandler is read on every call, so reassigning it redirects all later events.
     */
    override fun logEvent(event: AnalyticsEvent) {
        eventHandler(event.toJson());
    }
}

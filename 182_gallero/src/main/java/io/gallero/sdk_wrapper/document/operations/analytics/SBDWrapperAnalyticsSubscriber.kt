/*
 * Adapts the SDK's AnalyticsSubscriber to a replaceable callback, turning each logged event into
 * JSON before passing it on.
 */
package io.gallero.sdk_wrapper.document.operations.analytics

import io.gallero.sdk.analytics.AnalyticsEvent
import io.gallero.sdk.analytics.AnalyticsSubscriber
import org.json.JSONObject

class SBDWrapperAnalyticsSubscriber(
    var eventHandler: (JSONObject) -> Unit
) : AnalyticsSubscriber {

    override fun logEvent(event: AnalyticsEvent) {
        eventHandler(event.toJson())
    }
}

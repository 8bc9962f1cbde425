/*
 * Keeps at most one analytics event subscriber in this object and switches it on, swaps its
 * handler or switches it off, depending on whether the caller passes a handler. A license check
 * runs first; if it yields nothing, the method returns without further work. Otherwise the toggle
 * runs inside SBWrapper.runFunction, and success is sent on the main thread after either branch.
 */
package io.gallero.sdk_wrapper.document.operations.analytics

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDAnalytics {

    /**
     * Shared across all calls; a non-null value means this subscriber is currently registered with
     * SBDWrapper.analyticsManager.
     */
    private var subscriber: SBDWrapperAnalyticsSubscriber? = null

    @JvmStatic
    fun subscribe(resultDelegate: SBResultDelegate, eventHandler: ((JSONObject) -> Unit)?) {

        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {

            fun toggleSubscription() {

                if (eventHandler != null) {

                    // An existing subscriber only gets its handler replaced, so repeated subscribe
                    // calls never register a second subscriber with the manager.
                    subscriber?.let { subscriber ->
                        subscriber.eventHandler = eventHandler
                    } ?: eventHandler.let { eventHandler ->
                        SBDWrapperAnalyticsSubscriber(eventHandler).apply {
                            SBDWrapper.analyticsManager.subscribeToEvents(this)
                            this@SBDAnalytics.subscriber = this
                        }
                    }

                } else {

                    // A null handler means unsubscribe; with no current subscriber this does
                    // nothing and still reports success.
                    subscriber?.let {
                        SBDWrapper.analyticsManager.unsubscribe(it)
                    }
                    subscriber = null
                }

                SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
            }

            toggleSubscription()
        }
    }

}

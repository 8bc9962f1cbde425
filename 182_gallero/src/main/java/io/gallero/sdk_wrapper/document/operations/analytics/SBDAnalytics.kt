/*
 * Keeps at most one analytics subscriber registered with SBDWrapper.analyticsManager. Once license
 * info is found, the block given to SBWrapper.runFunction registers a new subscriber, swaps the
 * existing one's handler, or, for a null handler, unsubscribes and forgets it. It then reports
 * success on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.analytics

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDAnalytics {

    private var subscriber: SBDWrapperAnalyticsSubscriber? = null

    @JvmStatic
    fun subscribe(
        resultDelegate: SBResultDelegate,
        handler: ((JSONObject) -> Unit)?
    ) {
        // Returns early when no license info comes back.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            // A null handler removes the current subscription
            if (handler != null) {
                // Reusing the existing subscriber avoids a second registration with the manager.
                if (subscriber == null) {
                    val newSubscriber = SBDWrapperAnalyticsSubscriber(handler)
                    SBDWrapper.analyticsManager.subscribeToEvents(newSubscriber)

                    subscriber = newSubscriber
                } else {
                    subscriber?.eventHandler = handler
                }
            } else {
                subscriber?.let {
                    SBDWrapper.analyticsManager.unsubscribe(it)
                }
                subscriber = null
            }

            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }
}

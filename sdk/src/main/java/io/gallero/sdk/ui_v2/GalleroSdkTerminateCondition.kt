package io.gallero.sdk.ui_v2

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition

/**
 * Implementation of TerminateCondition interface that checks if the GalleroSDK
 * has been properly initialized.
 *
 * If the SDK is not initialized, the activity will immediately
 * finish during onCreate, preventing the UI from being displayed.
 */
class GalleroSdkTerminateCondition: TerminateCondition {

    /**
     * Determines whether the activity should terminate itself during onCreate.
     *
     * @return true if the GalleroSDK is not initialized, false otherwise
     */
    override fun terminateOnCreate(): Boolean {
        // Negated because the condition asks whether to terminate, so an uninitialized SDK returns
        // true and closes the activity.
        return !GalleroSDKInitializer.isInitialized()
    }
}

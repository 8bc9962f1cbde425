package io.gallero.sdk.ui.view

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Will be called to determine whether an activity should be terminated automatically.
 */
internal class GalleroSdkTerminateCondition : TerminateCondition {
    /**
     * The activity terminates on creation whenever the SDK has not been initialized.
     */
    override fun terminateOnCreate(): Boolean = !GalleroSDKInitializer.isInitialized()
}

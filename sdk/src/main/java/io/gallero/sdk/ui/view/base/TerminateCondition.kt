package io.gallero.sdk.ui.view.base

/**
 * Asked by the base activities when a screen is created: true finishes the screen with result 502.
 */
fun interface TerminateCondition {
    fun terminateOnCreate(): Boolean
}

package io.gallero.sdk.ui_v2.common.activity

/**
 * Interface for handling force close events in Gallero UI activities.
 */
public interface IForceCloseCallback {

    /**
     * Handles the force close event for the UI screen.
     */
    public fun forceClose(): Unit

    /**
     * Force closes the current screen and returns the current result if there is one.
     */
    public fun submitCurrentResult(): Unit = Unit
}

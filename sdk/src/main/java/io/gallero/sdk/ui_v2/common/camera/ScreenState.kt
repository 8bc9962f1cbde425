package io.gallero.sdk.ui_v2.common.camera

/**
 * The [ScreenState] class has the following values:
 * * [ScreenState.Hidden]
 * * [ScreenState.Shown]
 */
sealed interface ScreenState {
    /**
     * Stateless data objects: toString gives the bare name, e.g. "Hidden".
     */
    data object Hidden: ScreenState
    data object Shown: ScreenState
}

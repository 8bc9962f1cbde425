package io.gallero.sdk.ui_v2.common.activity

/**
 * Represents the reason for closing a Gallero UI activity. Forces the activity to close regardless
 * of its current state.
 */
public data object ForceClose : CloseReason()

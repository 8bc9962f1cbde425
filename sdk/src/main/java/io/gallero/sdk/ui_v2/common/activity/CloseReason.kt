package io.gallero.sdk.ui_v2.common.activity

/**
 * Represents the reason for closing a Gallero UI activity.
 */
public sealed class CloseReason

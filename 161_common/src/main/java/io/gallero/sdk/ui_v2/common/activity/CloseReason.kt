package io.gallero.sdk.ui_v2.common.activity

/**
 * Indicates the scanning operation was interrupted.
 */
sealed class CloseReason

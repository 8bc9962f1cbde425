package io.gallero.sdk.ui_v2.common.activity

/**
 * Indicates the scanning operation was interrupted
 * because an auto-cancel timeout was reached.
 */
data object AutoCancelTimeout : CloseReason()

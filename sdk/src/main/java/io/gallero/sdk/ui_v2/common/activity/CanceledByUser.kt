package io.gallero.sdk.ui_v2.common.activity

/**
 * Indicates the scanning operation was canceled by the user.
 */
data object CanceledByUser : CloseReason()

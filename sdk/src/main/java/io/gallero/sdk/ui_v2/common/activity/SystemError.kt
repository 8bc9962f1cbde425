package io.gallero.sdk.ui_v2.common.activity

/**
 * Indicates the scanning operation was stopped
 * because of a system error.
 *
 * @param message
 * a system error text.
 */
data class SystemError(
    val message: String
) : CloseReason()

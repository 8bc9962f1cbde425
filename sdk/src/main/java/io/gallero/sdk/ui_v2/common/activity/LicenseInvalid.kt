package io.gallero.sdk.ui_v2.common.activity

/**
 * Indicates the scanning operation was stopped
 * because of an invalid SDK license.
 */
data object LicenseInvalid : CloseReason()

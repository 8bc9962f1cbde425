/*
 * Result codes and intent extra keys shared by the ready-to-use screens; NFBaseActivity sets 501
 * for an invalid license and 502 for an uninitialized SDK.
 */
package io.gallero.sdk.ui.view.base

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object RtuConstants {
    const val RESULT_CODE_LICENSE_INVALID = 501
    const val RESULT_CODE_SDK_NOT_INITIALIZED = 502

    const val EXTRA_KEY_RTU_RESULT = "rtuResult"
    const val EXTRA_KEY_RTU_SETTINGS = "rtuSettings"
    const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
    const val NATIVE_CUSTOM_CONFIGURATION = "NATIVE_CUSTOM_CONFIGURATION"

    const val CANCELLATION_REASON_TIMEOUT = "CANCELLATION_REASON_TIMEOUT"
}

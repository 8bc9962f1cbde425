package io.gallero.sdk.ui.view.base

import androidx.annotation.RestrictTo

/**
 * Custom result codes, distinct from RESULT_OK and RESULT_CANCELED, so callers can tell why a
 * screen closed.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object RtuConstants {
    /**
     * Result code for an invalid license
     */
    const val RESULT_CODE_LICENSE_INVALID = 501

    /**
     * Result code for a not initialized SDK
     */
    const val RESULT_CODE_SDK_NOT_INITIALIZED = 502

    const val EXTRA_KEY_RTU_RESULT = "rtuResult"

    const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

    const val CANCELLATION_REASON_TIMEOUT = "CANCELLATION_REASON_TIMEOUT"
}

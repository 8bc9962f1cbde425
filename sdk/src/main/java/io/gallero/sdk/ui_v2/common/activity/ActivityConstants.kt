/*
 * Shared result codes, extra keys and action strings for RTU screens; BaseActivity returns 501 or
 * 502 as the activity result when a screen fails on license or initialization.
 */
package io.gallero.sdk.ui_v2.common.activity

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object ActivityConstants {

    const val RESULT_CODE_LICENSE_INVALID = 501

    const val RESULT_CODE_SDK_NOT_INITIALIZED = 502

    const val EXTRA_KEY_RTU_RESULT = "rtuResult"

    const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

    const val BARCODE_ITEM_MAPPER = "BARCODE_ITEM_MAPPER"

    const val CANCELLATION_REASON_TIMEOUT = "CANCELLATION_REASON_TIMEOUT"

    /**
     * Prefix only: the activity's simple class name is appended to form each screen's own action.
     */
    const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"

    const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG = "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"
}

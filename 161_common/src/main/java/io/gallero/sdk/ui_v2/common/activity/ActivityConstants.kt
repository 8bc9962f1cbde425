/*
 * Result codes and string keys shared by the screen activities; BaseActivity sets 501 for an
 * invalid license and 502 when the SDK is not initialized.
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
}

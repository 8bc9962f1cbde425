package io.gallero.sdk.ui_v2.common.activity

/** Decides whether a screen closes at once when it is created (e.g. the SDK is not initialized). */
interface TerminateCondition {
    fun terminateOnCreate(): Boolean
}

/** A screen that can be closed with a plain cancelled result. */
interface Cancelable {
    fun cancel()
}

/** A screen that closes with [ActivityConstants.RESULT_CODE_LICENSE_INVALID] when the licence fails. */
interface Licensable {
    fun cancelWithInvalidLicense()
}

/** A screen that closes with [ActivityConstants.RESULT_CODE_SDK_NOT_INITIALIZED] before the SDK is started. */
interface Initializable {
    fun cancelWithNotInitialized()
}

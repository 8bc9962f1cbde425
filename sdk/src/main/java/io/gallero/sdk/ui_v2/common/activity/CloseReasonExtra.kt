package io.gallero.sdk.ui_v2.common.activity

import android.content.Intent
import io.gallero.common.Result

private const val EXTRA_CLOSE_REASON = "rtuCloseReason"

/** Puts the reason a screen closed without a result into its result intent. */
fun Intent.putCloseReason(reason: Result.Failure): Intent = putExtra(EXTRA_CLOSE_REASON, reason)

/** The reason the screen closed without a result, as [putCloseReason] stored it; null if none. */
@Suppress("DEPRECATION")
fun Intent.getCloseReason(): Result.Failure? = getSerializableExtra(EXTRA_CLOSE_REASON) as? Result.Failure

/** The failure a screen reports to its host for the reason its view model closed it. */
fun CloseReason.toResultFailure(): Result.Failure = when (this) {
    LicenseInvalid -> Result.InvalidLicenseError()
    CanceledByUser -> Result.OperationCanceledError("Canceled by user")
    ForceClose -> Result.OperationCanceledError("Force close invoked")
    AutoCancelTimeout -> Result.TimeoutError("Closed after the auto-cancel timeout")
    is SystemError -> Result.UnknownError(message)
}

package io.gallero.sdk.ui_v2.common.activity

import android.content.Intent
import io.gallero.common.Result

private const val EXTRA_CLOSE_REASON = "rtuCloseReason"

/** Puts the reason a screen closed without a result into its result intent. */
fun Intent.putCloseReason(reason: Result.Failure): Intent = putExtra(EXTRA_CLOSE_REASON, reason)

/** The reason the screen closed without a result, as [putCloseReason] stored it; null if none. */
@Suppress("DEPRECATION")
fun Intent.getCloseReason(): Result.Failure? = getSerializableExtra(EXTRA_CLOSE_REASON) as? Result.Failure

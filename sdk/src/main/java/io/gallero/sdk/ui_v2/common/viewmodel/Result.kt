package io.gallero.sdk.ui_v2.common.viewmodel

import io.gallero.sdk.ui_v2.common.activity.CloseReason

/** What a screen's view model hands back: its value, or the reason the screen closed without one. */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure(val error: CloseReason) : Result<Nothing>()
}

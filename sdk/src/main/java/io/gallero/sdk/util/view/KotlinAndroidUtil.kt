package io.gallero.sdk.util.view

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

/**
 * Finds the [LifecycleOwner] of this context, unwrapping [ContextWrapper]s, or null if there is none.
 */
internal fun Context.unwrapLifecycleOwner(): LifecycleOwner? =
    when (this) {
        is LifecycleOwner -> this
        is ContextWrapper -> baseContext.unwrapLifecycleOwner()
        else -> null
    }

package io.gallero.sdk.util.view

import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.LifecycleOwner

/**
 * Returns the [LifecycleOwner] in the base implementation of the current [android.content.Context].
 */
fun Context.unwrapLifecycleOwner(): LifecycleOwner? {
    // LifecycleOwner is checked first because an activity is also a ContextWrapper; unwrapping
    // stops at the first owner found.
    return when (this) {
        is LifecycleOwner -> this
        is ContextWrapper -> baseContext.unwrapLifecycleOwner()
        else -> null
    }
}

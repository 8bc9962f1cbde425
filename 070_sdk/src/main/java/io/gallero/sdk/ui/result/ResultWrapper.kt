/*
 * Bundles a result id with its expected Class into one Parcelable value.
 */
package io.gallero.sdk.ui.result

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Parcelize generates the parceling code for both constructor properties.
 */
@Parcelize
data class ResultWrapper<T>(
    val resultId: String,
    val clazz: Class<T>
) : Parcelable

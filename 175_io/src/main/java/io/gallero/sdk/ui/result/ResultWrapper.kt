/*
 * Parcelable handle pairing a result ID with the result's expected class.
 */
package io.gallero.sdk.ui.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResultWrapper<T: Any>(
    val resultId: String,
    val clazz: Class<T>
): Parcelable

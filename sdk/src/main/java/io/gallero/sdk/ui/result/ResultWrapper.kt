package io.gallero.sdk.ui.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Wrapper class used to identify a given result within the [ResultStorage].
 */
@Parcelize
data class ResultWrapper<T>(val resultId: String, val clazz: Class<T>) : Parcelable

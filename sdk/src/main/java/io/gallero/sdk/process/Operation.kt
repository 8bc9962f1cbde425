/*
 * Sealed Parcelable base for processing steps; operationType serializes under the key "operation".
 */
package io.gallero.sdk.process

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

sealed class Operation(
    @SerializedName("operation")
    val operationType: OperationType,
) : Parcelable

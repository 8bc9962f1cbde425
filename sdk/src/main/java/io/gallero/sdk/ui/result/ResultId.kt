/*
 * Wraps a raw string id as a Parcelable value that Android can pass in parcels.
 */
package io.gallero.sdk.ui.result

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, writing only rawId; as a data class, two instances are
 * equal when their rawId strings match.
 */
@Parcelize
data class ResultId(val rawId: String) : Parcelable

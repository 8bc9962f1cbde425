/*
 * Parcelable, mutable width and height pair that is the JSON form of an aspect ratio.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonAspectRatio(
    var width: Double,
    var height: Double
) : Parcelable

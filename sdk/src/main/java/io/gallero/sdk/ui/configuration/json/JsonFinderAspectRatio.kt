package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import io.gallero.sdk.geometry.AspectRatio
import kotlinx.parcelize.Parcelize

/** The finder's aspect ratio, as the JSON configurations give it. */
@Parcelize
data class JsonFinderAspectRatio(
    var width: Double,
    var height: Double
) : Parcelable

/** The SDK aspect ratio that the configurations store (width by height). */
fun JsonFinderAspectRatio.toSdk(): AspectRatio = AspectRatio(width, height)

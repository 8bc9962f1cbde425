package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The finder's aspect ratio, as the JSON configurations give it. */
@Parcelize
data class JsonFinderAspectRatio(
    var width: Double,
    var height: Double
) : Parcelable

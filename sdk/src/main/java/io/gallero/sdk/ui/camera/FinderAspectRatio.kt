package io.gallero.sdk.ui.camera

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Encapsulates a width and height
 */
@Parcelize
data class FinderAspectRatio(val width: Double, val height: Double): Parcelable, Serializable

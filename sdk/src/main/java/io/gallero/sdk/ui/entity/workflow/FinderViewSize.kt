package io.gallero.sdk.ui.entity.workflow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Store the view size
 */
@Parcelize
data class FinderViewSize(val width: Double, val height: Double) : Parcelable

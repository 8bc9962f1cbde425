/*
 * Holds a default display text; @Parcelize generates its Parcelable implementation.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DocumentProperties(
    val defaultDisplayText: String
) : Parcelable

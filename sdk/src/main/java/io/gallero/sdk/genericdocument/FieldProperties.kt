package io.gallero.sdk.genericdocument

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holds display defaults for a field; the states below are documented only for group fields.
 */
@Parcelize
data class FieldProperties(
    val defaultDisplayText: String,
    val defaultDisplayState: DisplayState
) : Parcelable {


    enum class DisplayState {
        /// For group fields: the group is not displayed at all
        Hidden,
        /// For group fields: the group is displayed in a separate section (if non-empty)
        VisibleIfNotEmpty,
        /// For group fields: the group is displayed in a separate section even if empty
        AlwaysVisible,
    }
}

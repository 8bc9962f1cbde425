/*
 * Holds the default text and display state for one field, identified by its normalized name; being
 * Parcelable, it can be passed in a Bundle or Intent.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonFieldsDisplayConfiguration(
    var normalizedFieldName: String,
    var defaultDisplayText: String,
    var defaultDisplayState: JsonFieldDisplayState,
) : Parcelable

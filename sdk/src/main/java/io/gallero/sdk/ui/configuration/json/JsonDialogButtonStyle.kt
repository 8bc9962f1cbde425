/*
 * Holds a font plus normal and highlighted text and background colors, as a parcelable value.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable, so any of them may be left unset.
 */
@Parcelize
data class JsonDialogButtonStyle(
    var font: JsonFont?,
    var textColor: JsonColor?,
    var highlightedTextColor: JsonColor?,
    var backgroundColor: JsonColor?,
    var highlightedBackgroundColor: JsonColor?
) : Parcelable

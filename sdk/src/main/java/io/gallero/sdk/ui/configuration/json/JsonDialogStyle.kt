/*
 * Holds the colors, fonts, blur effect, corner radius and separator width for a dialog's screen,
 * box, title, message and separators.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every property is non-null, so each one must be given.
 */
@Parcelize
data class JsonDialogStyle(
    var screenBackgroundColor: JsonColor,
    var dialogBackgroundColor: JsonColor,
    var dialogBackgroundEffect: JsonBlurEffect,
    var cornerRadius: Double,
    var titleColor: JsonColor,
    var titleFont: JsonFont,
    var messageColor: JsonColor,
    var messageFont: JsonFont,
    var separatorColor: JsonColor,
    var separatorWidth: Double
) : Parcelable

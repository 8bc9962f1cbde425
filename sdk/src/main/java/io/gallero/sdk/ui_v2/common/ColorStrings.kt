package io.gallero.sdk.ui_v2.common

private val hexColor = Regex("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")

/** A hex colour string, "#RRGGBB" or with alpha "#AARRGGBB"/"#RRGGBBAA". */
internal val String.isColor: Boolean get() = hexColor.matches(this)

/** A hex colour string with eight digits, i.e. with an alpha channel. */
internal val String.isColorWithAlpha: Boolean get() = isColor && length == 9

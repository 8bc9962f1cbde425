/*
 * Defines a set of ten named text styles for the SDK's UI and helpers that add one fixed drop
 * shadow to any TextStyle. The secondary constructor gives every style that has no font family a
 * shared default family through withDefaultFontFamily, then hands the results to the primary
 * constructor. The withShadow overloads form a chain: the StyledText and ForegroundStyle versions
 * read their useShadow flag, and the Boolean version either returns the style unchanged or calls
 * the no-argument version, which copies in the module-level shadow. A preview renders an h1 sample
 * with that shadow.
 */
package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * The primary constructor stores each style exactly as passed, with no font-family defaulting, and
 * it is the constructor that data-class copy() uses. A style passed with a null fontFamily
 * therefore stays null here and falls back to whatever family the text renderer supplies.
 */
data class GalleroTypography(
    val h1: TextStyle,
    val h2: TextStyle,
    val h3: TextStyle,
    val subtitle1: TextStyle,
    val subtitle2: TextStyle,
    val subtitle3: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val caption1: TextStyle,
    val caption2: TextStyle,
) {

    /**
     * Every style, whether default or caller-supplied, goes through
     * withDefaultFontFamily(defaultFontFamily) before storage. GalleroTypography() resolves here.
     * A call naming all ten styles and no defaultFontFamily resolves to the primary constructor,
     * since Kotlin prefers the overload that uses no default arguments, so that step is skipped.
     */
    constructor(
        defaultFontFamily: FontFamily = FontFamily.SansSerif,
        h1: TextStyle = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = 22.sp,
            lineHeight = 24.sp
        ),
        h2: TextStyle = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = 20.sp,
            lineHeight = 24.sp
        ),
        h3: TextStyle = TextStyle(
            fontWeight = FontWeight.Medium,
            fontSize = 18.sp,
            lineHeight = 24.sp
        ),
        subtitle1: TextStyle = TextStyle(
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp,
            lineHeight = 24.sp
        ),
        subtitle2: TextStyle = TextStyle(
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp,
            lineHeight = 24.sp
        ),
        subtitle3: TextStyle = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            lineHeight = 24.sp
        ),
        body1: TextStyle = TextStyle(
            fontWeight = FontWeight.Medium,
            fontSize = 14.sp,
            lineHeight = 16.sp
        ),
        body2: TextStyle = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            lineHeight = 16.sp
        ),
        caption1: TextStyle = TextStyle(
            fontWeight = FontWeight.Medium,
            fontSize = 12.sp,
            lineHeight = 16.sp
        ),
        caption2: TextStyle = TextStyle(
            fontWeight = FontWeight.Normal,
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    ) : this(
        h1 = h1.withDefaultFontFamily(defaultFontFamily),
        h2 = h2.withDefaultFontFamily(defaultFontFamily),
        h3 = h3.withDefaultFontFamily(defaultFontFamily),
        subtitle1 = subtitle1.withDefaultFontFamily(defaultFontFamily),
        subtitle2 = subtitle2.withDefaultFontFamily(defaultFontFamily),
        subtitle3 = subtitle3.withDefaultFontFamily(defaultFontFamily),
        body1 = body1.withDefaultFontFamily(defaultFontFamily),
        body2 = body2.withDefaultFontFamily(defaultFontFamily),
        caption1 = caption1.withDefaultFontFamily(defaultFontFamily),
        caption2 = caption2.withDefaultFontFamily(defaultFontFamily)
    )

    /**
     * This keeps the data-class field order but prints the prefix "Typography" instead of the
     * class name.
     */
    override fun toString(): String =
        "Typography(h1=$h1, h2=$h2, h3=$h3, subtitle1=$subtitle1, subtitle2=$subtitle2, " +
            "subtitle3=$subtitle3, body1=$body1, body2=$body2, caption1=$caption1, caption2=$caption2)"
}

/**
 * Only a null family is replaced, so an explicit family always wins. For example, the default h1
 * has no fontFamily, so with SansSerif it becomes SansSerif, while a style already set to
 * FontFamily.Serif is returned as the same instance.
 */
internal fun TextStyle.withDefaultFontFamily(family: FontFamily): TextStyle =
    if (fontFamily != null) this else copy(fontFamily = family)

/**
 * Forwards the StyledText's useShadow flag to the Boolean overload.
 */
@Composable
fun TextStyle.withShadow(galleroTextStyle: StyledText) = this.withShadow(galleroTextStyle.useShadow)

/**
 * Forwards the ForegroundStyle's useShadow flag to the Boolean overload.
 */
@Composable
fun TextStyle.withShadow(galleroForegroundStyle: ForegroundStyle) =
    this.withShadow(galleroForegroundStyle.useShadow)

/**
 * When the flag is false, the receiver itself is returned without a copy, so any shadow it already
 * carries is kept.
 */
@Composable
fun TextStyle.withShadow(castShadow: Boolean) = if (castShadow) this.withShadow() else this

/**
 * This overwrites any shadow already on the style and leaves every other attribute as it was.
 */
@Composable
fun TextStyle.withShadow() = copy(
    shadow = galleroShadow
)

/**
 * The shadow is black at 35% alpha, shifted 3 px down with no horizontal shift, and blurred with a
 * 3 px radius. It is created once and shared by every withShadow call.
 */
private val galleroShadow: Shadow = Shadow(
    color = Color.Black.copy(alpha = 0.35f),
    offset = Offset(0f,3f),
    blurRadius = 3f
)

/**
 * The preview is private and is only rendered by the Compose tooling.
 */
@Composable
@Preview
private fun textWithShadow() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color(0xFFFFF1B5)),
        contentAlignment = Alignment.TopStart
    ) {
        // The text colour is the same as the box background, so the letters blend into it and only
        // the shadow outlines them.
        Text(
            text = "Hello World!",
            modifier = Modifier
                .align(Alignment.Center),
            color = Color(0xFFFFF1B5),
            style = GalleroTypography().h1.withShadow()
        )
    }
}

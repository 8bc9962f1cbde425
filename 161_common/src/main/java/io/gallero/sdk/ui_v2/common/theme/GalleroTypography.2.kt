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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * An explicit font family on the style wins; the given family only fills in when none is set.
 */
internal fun TextStyle.withDefaultFontFamily(family: FontFamily): TextStyle =
    if (fontFamily != null) this else copy(fontFamily = family)

@Composable
fun TextStyle.withShadow(galleroTextStyle: StyledText) = this.withShadow(galleroTextStyle.useShadow)

@Composable
fun TextStyle.withShadow(galleroForegroundStyle: ForegroundStyle) =
    this.withShadow(galleroForegroundStyle.useShadow)

/**
 * When false, the style is returned unchanged, so any shadow it already carries stays.
 */
@Composable
fun TextStyle.withShadow(castShadow: Boolean) = if (castShadow) this.withShadow() else this

@Composable
fun TextStyle.withShadow() = copy(
    shadow = galleroShadow
)

/**
 * Black at 35% alpha, offset 3 px down with a 3 px blur.
 */
private val galleroShadow: Shadow = Shadow(
    color = Color.Black.copy(alpha = 0.35f),
    offset = Offset(0f,3f),
    blurRadius = 3f
)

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
        // The text colour matches the box background, so the glyphs stand out mainly through the
        // shadow.
        Text(
            text = "Hello World!",
            modifier = Modifier
                .align(Alignment.Center),
            color = Color(0xFFFFF1B5),
            style = GalleroTypography().h1.withShadow()
        )
    }
}

/*
 * Draws configurable Compose buttons in two layouts. GalleroButton puts text and then an icon in a
 * row, and GalleroBarButton puts an icon above a title and can show a progress spinner. Both pass
 * their configuration to GalleroButtonAppearance, which skips hidden buttons and picks a Text,
 * Outlined or Shape style from the background's fill, stroke color and stroke width. It then
 * builds the colors, elevation, border and semantics and wraps the given content lambda in a
 * Material Button. The content composables read the configuration again for text, icon and tint.
 * For bar buttons, showProgress reaches both the appearance, where it blocks clicks and keeps the
 * enabled look, and the content, where it swaps in the spinner.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Row-style button whose content color is the configuration's foreground color. enabled goes both
 * to the appearance, which picks the disabled colors, and to the content, which dims the icon tint
 * by hand. showProgress is not passed on, so it stays at its default of false and every click
 * reaches onClick. The default textStyle is read from the theme composition local at each call.
 */
@Composable
fun GalleroButton(
    modifier: Modifier = Modifier,
    config: ButtonConfiguration,
    iconPainter: Painter? = null,
    iconVector: ImageVector? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
    textStyle: TextStyle = LocalGalleroTheme.current.typography.body1
) {
    val background = config.background
    // When the accessibility string given to the appearance is null, no content description and no
    // button role are added.
    val accessibilityText = config.accessibilityDescription.textValue()

    GalleroButtonAppearance(
        modifier = modifier,
        background = background,
        accessibilityString = accessibilityText,
        contentColor = config.foreground.color,
        visible = config.visible,
        onClick = onClick,
        enabled = enabled,
        contentPadding = contentPadding,
        content = {
            DefaultButtonContent(config, textStyle, iconPainter, iconVector, enabled)
        }
    )
}

/**
 * Column-style button with a default padding of 8dp on every side and the theme's caption2 style.
 * The content color is fixed to white whatever the configuration says, but the content composable
 * sets its own icon tint and title color, so this mainly drives the Button's content color and
 * alpha.
 */
@Composable
fun GalleroBarButton(
    modifier: Modifier = Modifier,
    config: BarButtonConfiguration,
    iconPainter: Painter? = null,
    iconVector: ImageVector? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(8.dp),
    onClick: () -> Unit,
    textStyle: TextStyle = LocalGalleroTheme.current.typography.caption2,
    showProgress: Boolean = false,
) {
    val background = config.background
    val accessibilityText = config.accessibilityDescription.textValue()

    GalleroButtonAppearance(
        modifier = modifier,
        background = background,
        accessibilityString = accessibilityText,
        contentColor = GalleroColor(Color.White),
        visible = config.visible,
        onClick = onClick,
        enabled = enabled,
        showProgress = showProgress,
        contentPadding = contentPadding,
        content = {
            BarButtonContent(config, textStyle, iconPainter, iconVector, enabled, showProgress)
        }
    )
}

/**
 * Common shell for both button kinds. When visible is false it returns before drawing anything, so
 * the caller's slot gets no layout space. Otherwise it turns the background style into one
 * Material Button look and runs the given content inside it.
 */
@Composable
private fun GalleroButtonAppearance(
    modifier: Modifier,
    background: BackgroundStyle,
    accessibilityString: String?,
    contentColor: GalleroColor,
    visible: Boolean,
    onClick: () -> Unit,
    enabled: Boolean,
    showProgress: Boolean = false,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable () -> Unit
) {

    if (!visible) return

    // These two flags feed the type choice below, and the stroke flag also decides whether a
    // border is drawn.
    val isFillColorClear = background.fillColor.isTransparent()

    val isStrokeColorClear = background.strokeColor.isTransparent()

    // Recomputed whenever the fill, stroke color or stroke width of the background changes.
    val type = remember(isFillColorClear, isStrokeColorClear, background.strokeWidth) {
        // A transparent fill counts as Text when the stroke is transparent or its width is exactly
        // 0.0. For example, a transparent fill with a transparent stroke of width 1.5 is Text. A
        // green fill with a gray stroke of width 1.5 is Outlined. A red fill with width 0 is
        // Shape.
        if (isFillColorClear && (isStrokeColorClear || background.strokeWidth == 0.0)) {
            GalleroButtonType.Text
        } else if (background.strokeWidth > 0) {
            GalleroButtonType.Outlined
        } else {
            GalleroButtonType.Shape
        }
    }

    // Outlined shares the filled colors with Shape, so an outlined button also paints its fill
    // color. Each disabled color is the enabled color redrawn at ContentAlpha.disabled.
    val buttonColors = when (type) {
        GalleroButtonType.Outlined, GalleroButtonType.Shape -> {
            ButtonDefaults.buttonColors(
                backgroundColor = background.fillColor.colorOrPalette(),
                contentColor = contentColor.colorOrPalette(),
                disabledBackgroundColor = background.fillColor.colorOrPalette().copy(alpha = ContentAlpha.disabled),
                disabledContentColor = contentColor.colorOrPalette().copy(alpha = ContentAlpha.disabled),
            )
        }

        GalleroButtonType.Text -> {
            // Text buttons keep the text-button default background and set only the content
            // colors.
            ButtonDefaults.textButtonColors(
                contentColor = contentColor.colorOrPalette(),
                disabledContentColor = contentColor.colorOrPalette().copy(alpha = ContentAlpha.disabled),
            )
        }
    }

    // The lambda is kept across recompositions and rebuilt only when the accessibility string
    // changes, so the semantics modifier is not rebuilt each time.
    val semanticsModifier = remember<SemanticsPropertyReceiver.() -> Unit>(accessibilityString) {
        {
            if (accessibilityString != null) {
                contentDescription = accessibilityString
                role = Role.Button
            }
            Unit
        }
    }

    // Clicks are ignored while the progress indicator is shown
    val onClickUpdated = remember(showProgress, onClick) {
        {
            // The wrapper is remembered with both showProgress and onClick as keys, so a new
            // callback or a change in progress state replaces it instead of keeping stale values.
            if (!showProgress) {
                onClick()
            }
        }
    }

    // Only Shape buttons rise when pressed, from 0dp to 2dp. Outlined and Text buttons stay flat
    // in both states.
    val elevation = if (type == GalleroButtonType.Shape) {
        ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 2.dp)
    } else {
        ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
    }

    // The border exists only for Outlined buttons with a visible stroke. The Double width goes
    // through Float to dp, so 1.5 becomes 1.5dp. Its alpha follows enabled alone, not the
    // enabled-or-progress value given to the Button.
    val borderStroke = if (type == GalleroButtonType.Outlined && !isStrokeColorClear) {
        val color = background.strokeColor.colorOrPalette()
        BorderStroke(
            width = background.strokeWidth.toFloat().dp,
            color = if (!enabled) color.copy(alpha = ContentAlpha.disabled) else color
        )
    } else {
        null
    }

    // Semantics are added on top of the caller's modifier, and every type uses an 8dp rounded
    // corner. The content lambda runs inside the Button's own row and content-color scope.
    Button(
        onClick = onClickUpdated,
        modifier = modifier.semantics(properties = semanticsModifier),
        // Stays enabled while showing progress so the enabled colors are kept
        enabled = enabled || showProgress,
        elevation = elevation,
        shape = RoundedCornerShape(8.dp),
        border = borderStroke,
        colors = buttonColors,
        contentPadding = contentPadding,
        content = { content() }
    )
}

/**
 * Shows the configuration's text and then an optional icon, centered vertically in one row. No
 * color is passed to Text, so it comes from the style or, failing that, from the content color the
 * Button provides.
 */
@Composable
private fun DefaultButtonContent(
    config: ButtonConfiguration,
    textStyle: TextStyle,
    iconPainter: Painter?,
    iconVector: ImageVector?,
    enabled: Boolean
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Blank text is skipped entirely, so an icon-only button has no leading gap. Shown text is
        // limited to one line and ends in an ellipsis when too long.
        if (config.textValue().isNotBlank()) {

            Text(
                text = config.textValue(),
                style = textStyle.withShadow(config.foreground),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // An icon needs a painter or a vector and the foreground's iconVisible flag. When both a
        // painter and a vector are given, the painter wins.
        if ((iconPainter != null || iconVector != null) && config.foreground.iconVisible) {
            if (config.textValue().isNotBlank()) {
                // The 6dp gap appears only when text comes before the icon.
                Spacer(Modifier.width(6.dp))
            }
            val painter =
                iconPainter ?: rememberVectorPainter(iconVector!!)
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (enabled) config.foreground.color.colorOrPalette() else config.foreground.color.colorOrPalette()
                    .copy(alpha = ContentAlpha.disabled)
            )
        }
    }
}

/**
 * Stacks the icon above the title with a 6dp gap. It has four outcomes. With an icon, the icon or,
 * during progress, a spinner is shown above the title. With only a title during progress, a hidden
 * title is drawn under a spinner. With only a title otherwise, plain text is shown. With neither,
 * the column is empty.
 */
@Composable
private fun BarButtonContent(
    config: BarButtonConfiguration,
    textStyle: TextStyle,
    iconPainter: Painter?,
    iconVector: ImageVector?,
    enabled: Boolean,
    showProgress: Boolean = false
) {
    Column(
        modifier = Modifier.graphicsLayer(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // hasText checks title.text directly, while the shown string comes from title.textValue().
        // A title with visible false or blank text counts as absent.
        val hasIcon = (iconPainter != null || iconVector != null) && config.icon.visible
        val hasText = config.title.visible && config.title.text.isNotBlank()

        if (hasIcon) {
            if (showProgress) {
                // The spinner matches the icon's 24dp size, so swapping between them keeps the
                // column's size.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = config.icon.color.colorOrPalette(),
                    strokeWidth = 2.dp
                )
            } else {
                // Reached only when hasIcon is true, so iconVector is set whenever iconPainter is
                // null here.
                val painter = iconPainter ?: rememberVectorPainter(iconVector!!)
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (enabled) config.icon.color.colorOrPalette() else config.icon.color.colorOrPalette()
                        .copy(alpha = ContentAlpha.disabled)
                )
            }
        }
        if (hasText) {
            // During progress, when an icon is present the spinner already sits in the icon slot,
            // so the title stays readable below it.
            if (!hasIcon && showProgress) {
                // Invisible title keeps the button size while the progress indicator is drawn over it
                Box(modifier = Modifier.graphicsLayer(), contentAlignment = Alignment.Center) {
                    Text(
                        text = config.title.textValue(),
                        modifier = Modifier.graphicsLayer(),
                        color = GalleroColor(Color.Transparent).colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.withShadow(config.title)
                    )
                    // The spinner uses the icon color even though no icon is shown, so that color
                    // still matters for title-only buttons.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = config.icon.color.colorOrPalette(),
                        strokeWidth = 2.dp
                    )
                }
            } else {
                // The title's alpha comes from LocalContentAlpha, which the Material Button sets
                // from its current content color. A disabled button therefore dims its title even
                // though the color is given explicitly.
                Text(
                    text = config.title.textValue(),
                    modifier = Modifier
                        .alpha(LocalContentAlpha.current)
                        .graphicsLayer(),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.withShadow(config.title)
                )
            }
        }
    }
}

/**
 * Design-time preview of six row buttons: Shape, Outlined and Text styles, each enabled and then
 * disabled.
 */
@Preview(showBackground = true)
@Composable
private fun ButtonPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        val shapedButtonConfig = ButtonConfiguration().apply {
            text = "Shape enabled"
            visible = true
            foreground.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }
        GalleroButton(config = shapedButtonConfig, onClick = {})
        Spacer(Modifier.height(8.dp))

        // An opaque green fill with a gray 1.5 stroke takes the Outlined branch and gets a 1.5dp
        // gray border.
        val outlinedButtonConfig = ButtonConfiguration().apply {
            text = "Outline enabled"
            visible = true
            foreground.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }
        GalleroButton(config = outlinedButtonConfig, onClick = {})
        Spacer(Modifier.height(8.dp))

        // A transparent fill and stroke make this a Text button, whatever the stroke width.
        val textButtonConfig = ButtonConfiguration().apply {
            text = "Text enabled"
            visible = true
            foreground.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
            background.strokeColor = GalleroColor(Color.Transparent)
        }
        GalleroButton(config = textButtonConfig, onClick = {})
        Spacer(Modifier.height(8.dp))

        val shapedDisabledButtonConfig = ButtonConfiguration().apply {
            text = "Shape disabled"
            visible = true
            foreground.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }
        // Disabling lowers the fill and foreground to ContentAlpha.disabled.
        GalleroButton(enabled = false, config = shapedDisabledButtonConfig, onClick = {})
        Spacer(Modifier.height(8.dp))

        val outlinedDisabledButtonConfig = ButtonConfiguration().apply {
            text = "Outline disabled"
            visible = true
            foreground.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }
        GalleroButton(
            enabled = false,
            config = outlinedDisabledButtonConfig,
            onClick = {}
        )
        Spacer(Modifier.height(8.dp))

        val textDisabledButtonConfig = ButtonConfiguration().apply {
            text = "Text disabled"
            visible = true
            foreground.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
        }
        GalleroButton(enabled = false, config = textDisabledButtonConfig, onClick = {})
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Design-time preview of bar buttons covering the icon, title and progress combinations, both
 * enabled and disabled.
 */
@Preview(showBackground = true)
@Composable
private fun BarButtonPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        val shapedButtonConfig = BarButtonConfiguration().apply {
            title.text = "Shape enabled"
            visible = true
            icon.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }
        // No icon is supplied, so only the title shows, and the icon color set above has no
        // visible effect here.
        GalleroBarButton(config = shapedButtonConfig, onClick = {})
        Spacer(Modifier.height(8.dp))

        val shapedButtonNoIconConfig = BarButtonConfiguration().apply {
            title.text = "Shape enabled"
            visible = true
            icon.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }
        // With no icon and showProgress on, the title is drawn transparent under a spinner, and
        // clicks are dropped while the button keeps its enabled colors.
        GalleroBarButton(config = shapedButtonNoIconConfig, onClick = {}, showProgress = true)
        Spacer(Modifier.height(8.dp))

        val shapedButtonNoIconAndTitleConfig = BarButtonConfiguration().apply {
            title.text = "Shape disabled"
            title.visible = false
            visible = true
            icon.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }
        // With the title hidden, the icon is supplied, but showProgress replaces it with the
        // spinner, so only the spinner is visible.
        GalleroBarButton(
            config = shapedButtonNoIconAndTitleConfig,
            iconVector = Icons.Default.AddCircle,
            onClick = {},
            showProgress = true
        )
        Spacer(Modifier.height(8.dp))

        val outlinedButtonConfig = BarButtonConfiguration().apply {
            title.text = "Outline enabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            title.color = GalleroColor(Color.Blue)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }
        GalleroBarButton(config = outlinedButtonConfig, iconVector = Icons.Default.AddCircle, onClick = {})
        Spacer(Modifier.height(8.dp))

        val outlinedButtonNoIconConfig = BarButtonConfiguration().apply {
            title.text = "Outline enabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }
        // With an icon and progress, the spinner takes the icon slot and the title stays readable
        // below it.
        GalleroBarButton(
            config = outlinedButtonNoIconConfig,
            iconVector = Icons.Default.AddCircle,
            onClick = {},
            showProgress = true
        )
        Spacer(Modifier.height(8.dp))

        val textButtonConfig = BarButtonConfiguration().apply {
            title.text = "Text enabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
            background.strokeColor = GalleroColor(Color.Transparent)
        }
        GalleroBarButton(config = textButtonConfig, iconVector = Icons.Default.AddCircle, onClick = {})
        Spacer(Modifier.height(8.dp))

        val textButtonNoIconConfig = BarButtonConfiguration().apply {
            title.text = "Text enabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
            background.strokeColor = GalleroColor(Color.Transparent)
        }
        GalleroBarButton(
            config = textButtonNoIconConfig,
            iconVector = Icons.Default.AddCircle,
            onClick = {},
            showProgress = true
        )
        Spacer(Modifier.height(8.dp))

        val shapedDisabledButtonConfig = BarButtonConfiguration().apply {
            title.text = "Shape disabled"
            title.visible = false
            visible = true
            icon.color = GalleroColor(Color.White)
            background.fillColor = GalleroColor(Color.Red)
        }
        // The title is hidden, so only the dimmed icon shows.
        GalleroBarButton(
            enabled = false,
            config = shapedDisabledButtonConfig,
            iconVector = Icons.Default.AddCircle,
            onClick = {}
        )
        Spacer(Modifier.height(8.dp))

        val outlinedDisabledButtonConfig = BarButtonConfiguration().apply {
            title.text = "Outline disabled"
            visible = true
            icon.color = GalleroColor(Color.Red)
            title.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Green)
            background.strokeColor = GalleroColor(Color.Gray)
            background.strokeWidth = 1.5
        }
        GalleroBarButton(
            enabled = false,
            config = outlinedDisabledButtonConfig,
            iconVector = Icons.Default.AddCircle,
            onClick = {}
        )
        Spacer(Modifier.height(8.dp))

        val textDisabledButtonConfig = BarButtonConfiguration().apply {
            title.text = "Text disabled"
            title.color = GalleroColor(Color.Blue)
            visible = true
            icon.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
        }
        GalleroBarButton(
            enabled = false,
            config = textDisabledButtonConfig,
            iconVector = Icons.Default.AddCircle,
            onClick = {}
        )
        Spacer(Modifier.height(8.dp))

        val textDisabledButtonNoTitleConfig = BarButtonConfiguration().apply {
            title.text = ""
            title.color = GalleroColor(Color.Blue)
            visible = true
            icon.color = GalleroColor(Color.Red)
            background.fillColor = GalleroColor(Color.Transparent)
        }
        // An empty title makes hasText false, so only the dimmed icon is drawn.
        GalleroBarButton(
            enabled = false,
            config = textDisabledButtonNoTitleConfig,
            iconVector = Icons.Default.AddCircle,
            onClick = {}
        )
        Spacer(Modifier.height(8.dp))
    }
}

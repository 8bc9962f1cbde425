/*
 * Draws the SDK's top app bar from configuration objects. GalleroCommonTopBar reads a
 * TopBarConfiguration, colours the status bar through GalleroSystemBar, and hands the bar to
 * TopBarContent unless the mode is HIDDEN. GalleroDynamicTopBar takes the same pieces as separate
 * nullable parameters and does not touch the status bar. TopBarContent lays out one row with three
 * parts: an optional leading cancel control, a weighted title slot and a trailing actions row. The
 * previews all read and change one shared private configuration object.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Minimum width of the leading cancel slot, whether an icon or a text button fills it.
 */
private val closeButtonIconTotalWidth = 64.dp

/**
 * Readers with no provider above them get the value built by
 * localGalleroTopBarConfigurationDefault().
 */
val LocalGalleroTopBarConfiguration: ProvidableCompositionLocal<GalleroTopBarConfiguration> =
  compositionLocalOf<GalleroTopBarConfiguration> { localGalleroTopBarConfigurationDefault() }

/**
 * A null modifier, navBackIcon or actions is swapped for a default before it reaches
 * TopBarContent. The status bar takes the configured background colour, is dark only for
 * StatusBarMode.DARK and is switched off for HIDDEN.
 */
@Composable
fun GalleroCommonTopBar(
  modifier: Modifier? = Modifier,
  config: TopBarConfiguration,
  goBack: () -> Unit,
  navBackIcon: ImageVector? = Icons.Filled.Close,
  navButtonEnabled: Boolean = true,
  actions: (@Composable RowScope.() -> Unit)? = {},
) {
  CompositionLocalProvider(
    LocalContentAlpha provides 1f,
  ) {
    GalleroSystemBar(
      statusBarColor = config.backgroundColor.colorOrPalette(),
      darkStatusBar = config.statusBarMode == StatusBarMode.DARK,
      enabled = config.statusBarMode != StatusBarMode.HIDDEN,
    ) {
      // HIDDEN draws no bar, but GalleroSystemBar still applies the status bar settings. SOLID and
      // GRADIENT pass the same arguments, and TopBarContent uses the mode to pick the background.
      when (config.mode) {
        TopBarMode.HIDDEN -> Unit
        TopBarMode.SOLID -> TopBarContent(
          modifier = modifier ?: Modifier,
          topBarMode = config.mode,
          cancelButton = config.cancelButton,
          cancelButtonEnabled = navButtonEnabled,
          backgroundColor = config.backgroundColor,
          title = config.title,
          goBack = goBack,
          navBackIcon = navBackIcon ?: Icons.Filled.Close,
          actions = actions ?: {}
        )

        TopBarMode.GRADIENT -> TopBarContent(
          modifier = modifier ?: Modifier,
          topBarMode = config.mode,
          cancelButtonEnabled = navButtonEnabled,
          cancelButton = config.cancelButton,
          backgroundColor = config.backgroundColor,
          title = config.title,
          goBack = goBack,
          navBackIcon = navBackIcon ?: Icons.Filled.Close,
          actions = actions ?: {}
        )
      }
    }
  }
}

/**
 * Every nullable parameter except cancelButton is asserted with !! when the bar is shown, so it
 * must be non-null unless mode is HIDDEN. A null mode does not count as HIDDEN and fails at the
 * assertion.
 */
@Composable
fun GalleroDynamicTopBar(
  modifier: Modifier? = Modifier,
  title: StyledText? = StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false)),
  mode: TopBarMode? = TopBarMode.SOLID,
  backgroundColor: GalleroColor? = GalleroColor("?sbColorPrimary", false),
  cancelButtonEnabled: Boolean = true,
  cancelButton: ButtonConfiguration? = ButtonConfiguration(
    title = "Cancel",
    background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0,
    ),
    foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false))
  ),
  goBack: () -> Unit,
  navBackIcon: ImageVector? = Icons.Filled.Close,
  actions: (@Composable RowScope.() -> Unit)? = {},
) {
  CompositionLocalProvider(
    LocalContentAlpha provides 1f,
  ) {
    // A hidden bar still emits a zero-height Box, so the caller's layout always gets one child.
    if (mode != TopBarMode.HIDDEN)
      TopBarContent(
        modifier = modifier!!,
        topBarMode = mode!!,
        cancelButtonEnabled = cancelButtonEnabled,
        cancelButton = cancelButton,
        backgroundColor = backgroundColor!!,
        title = title!!,
        goBack = goBack,
        navBackIcon = navBackIcon!!,
        actions = actions!!
      )
    else Box(Modifier.height(0.dp))
  }
}


@Composable
fun TopBarContent(
  modifier: Modifier,
  topBarMode: TopBarMode,
  cancelButtonEnabled: Boolean = true,
  cancelButton: ButtonConfiguration?,
  title: StyledText,
  backgroundColor: GalleroColor,
  goBack: () -> Unit,
  navBackIcon: ImageVector,
  actions: @Composable RowScope.() -> Unit
) {
  // This is a var because gradient mode replaces it after building the brush.
  var topBarBackground = backgroundColor.colorOrPalette()
  val subModifier = when (topBarMode) {
    // The gradient is drawn by the modifier, so the bar itself stays transparent
    TopBarMode.GRADIENT -> {
      val m = Modifier.background(
        brush = Brush.verticalGradient(
          listOf(topBarBackground, Color.Transparent)
        ),
        alpha = 1f,
      )
      // This reassignment must come after the brush is built, so the gradient keeps the configured
      // colour while the TopAppBar surface turns transparent.
      topBarBackground = Color.Transparent
      m
    }
    TopBarMode.SOLID -> Modifier
    TopBarMode.HIDDEN -> Modifier
  }
  // The caller's modifier runs first, with the gradient background added after it.
  val newModifier = modifier.then(subModifier)
  // The 56dp minimum height is applied both here and on the inner row. Horizontal and top insets
  // come from getSaveAreaPadding with the bottom excluded.
  TopAppBar(
    modifier = newModifier.heightIn(min = 56.dp),
    backgroundColor = topBarBackground,
    elevation = 0.dp,
    contentPadding = getSaveAreaPadding(bottom = false),
  ) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Row(
        modifier = Modifier
          .heightIn(min = 56.dp)
          .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        // A null or invisible cancelButton leaves out the leading slot entirely, so the title
        // region starts at the bar's edge.
        cancelButton?.let {
          if (it.visible)
            Box(
              Modifier.widthIn(min = closeButtonIconTotalWidth),
              contentAlignment = Alignment.TopStart
            ) {
              // With iconVisible the control is the nav icon. Otherwise it is a GalleroButton
              // showing the configured title in h3 style, with the same enabled flag and the same
              // goBack callback.
              if (it.foreground.iconVisible) {
                // The Material TopAppBar content slot lowers content alpha, so full alpha is
                // provided again here to keep the icon tint at full strength.
                CompositionLocalProvider(
                  LocalContentAlpha provides 1f,
                ) {
                  galleroCommonTopBarNavIcon(
                    goBack = goBack,
                    navButtonEnabled = cancelButtonEnabled,
                    it,
                    navBackIcon
                  )
                }
              } else {
                GalleroButton(
                  modifier = Modifier,
                  button = it,
                  enabled = cancelButtonEnabled,
                  onClick = goBack,
                  baseTextStyle = LocalGalleroTheme.current.typography.h3,
                )
              }
            }
        }
        // Example: a visible cancel with iconVisible true gives Start. A text cancel, an invisible
        // one or a null one gives Center. Centering happens only inside the weighted region
        // between the cancel slot and the actions, not across the whole bar.
        val titleShouldAlignStart = cancelButton?.let { it.visible && it.foreground.iconVisible }
          ?: false
        Row(
          modifier = Modifier.weight(1f),
          horizontalArrangement = if (titleShouldAlignStart) Arrangement.Start else Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The title is limited to one line and ellipsized. When the title is invisible, the
          // weighted row stays empty but still takes the remaining width.
          if (title.visible) Text(
            text = title.textValue(),
            color = title.color.colorOrPalette(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalGalleroTheme.current.typography.h1.withShadow(title)
          )
        }
        // The trailing row keeps at least 68dp plus 12dp of end padding even when actions draws
        // nothing, so the title region never reaches the right edge.
        Row(
          modifier = Modifier
            .sizeIn(
              minWidth = 72.dp - 4.dp
            )
            .padding(end = 12.dp),
          horizontalArrangement = Arrangement.End,
          verticalAlignment = Alignment.CenterVertically
        ) {
          actions()
        }
      }
    }
  }

}

/**
 * All three previews change the same tobBarDefaultConfig object, so each change stays in place for
 * any preview drawn later in the same process.
 */
@Preview
@Composable
private fun TopBarPreview() {
  // Sets the cancel icon colour to white on the shared configuration.
  tobBarDefaultConfig.cancelButton.foreground.color = GalleroColor(Color.White)
  GalleroCommonTopBar(
    config = tobBarDefaultConfig,
    goBack = {
      android.util.Log.i("TEST", "test")
    },
    navButtonEnabled = false,
    actions = {
      GalleroButton(
        button = NewRoundButtonConfig(
          isVisible = true,
          iconName = Strings.PLUS_BUTTON_LABEL
        ),
        enabled = false,
        onClick = { android.util.Log.i("TEST", "test") })
    }
  )
}

@Preview
@Composable
private fun TopBarPreviewNoIcon() {
  // Makes the cancel control render as a text button, so the title is centered.
  tobBarDefaultConfig.cancelButton.foreground.iconVisible = false
  GalleroCommonTopBar(
    config = tobBarDefaultConfig,
    goBack = {
      android.util.Log.i("TEST", "test")
    },
    navButtonEnabled = false,
  )
}

@Preview
@Composable
private fun TopBarPreviewNoCloseButton() {
  // Hides the cancel slot, so the title is centered across the space left of the actions.
  tobBarDefaultConfig.cancelButton.visible = false
  GalleroCommonTopBar(
    config = tobBarDefaultConfig,
    goBack = {
      android.util.Log.i("TEST", "test")
    },
  )
}

/**
 * A solid red bar with a dark status bar, a green title and a visible green cancel icon.
 */
private val tobBarDefaultConfig = TopBarConfiguration(
  title = StyledText(
    true,
    "Scan Item",
    GalleroColor(color = Color.Green),
    false
  ),
  mode = TopBarMode.SOLID,
  statusBarMode = StatusBarMode.DARK,
  backgroundColor = GalleroColor(Color.Red),
  cancelButton = ButtonConfiguration(
    title = "Abbrechen",
    visible = true,
    foreground = ForegroundStyle(
      true,
      GalleroColor(color = Color.Green),
      false
    ),
    background = BackgroundStyle().apply {
      // Zero stroke width and a transparent fill mean the cancel button draws no visible box
      // behind its content.
      strokeWidth = 0.0
      fillColor = GalleroColor(Color.Transparent)
    }
  )
)

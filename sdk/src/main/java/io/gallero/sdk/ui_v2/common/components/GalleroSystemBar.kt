/*
 * Compose helpers that apply system-bar colors, icon appearance, bar visibility and screen
 * orientation to the hosting Activity's window, and that turn safe-drawing insets into padding.
 * GalleroSystemBar wraps content and sets window state in a DisposableEffect, showing the bars
 * again when it leaves composition. The galleroSystemBar modifier sets similar state in a
 * LaunchedEffect and never restores it. safeContentArea pads with the per-side values from
 * getSaveAreaPadding. Window changes are skipped in edit mode, and every effect is keyed on Unit,
 * so later parameter changes are not reapplied while the call stays composed.
 */
package io.gallero.sdk.ui_v2.common.components

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import io.gallero.sdk.ui_v2.common.OrientationLockMode

/**
 * Nullable parameters act as overrides: a null statusBarColor falls back to systemBarColor, and a
 * null statusBarDarkIcons becomes the inverse of systemBarDarkIcons. isSystemBarVisible == false
 * hides both bars whatever the per-bar flags say, while null or true leaves the choice to
 * isStatusBarVisible and isNavigationBarVisible. The content is always composed, whether or not
 * the window could be changed.
 */
@Composable
fun GalleroSystemBar(
    systemBarColor: Color = Color.Transparent,
    statusBarColor: Color? = null,
    systemBarDarkIcons: Boolean = false,
    statusBarDarkIcons: Boolean? = null,
    isSystemBarVisible: Boolean? = null,
    isNavigationBarVisible: Boolean = true,
    isStatusBarVisible: Boolean = true,
    block: @Composable () -> Unit
) {
    val view = LocalView.current

    if (!view.isInEditMode) {
        DisposableEffect(Unit) {
            // If there is no window, an empty disposer is registered, so nothing is changed or
            // restored.
            val window = (view.context as Activity).window ?: return@DisposableEffect onDispose { }
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)

            window.navigationBarColor = systemBarColor.toArgb()
            window.statusBarColor = (statusBarColor ?: systemBarColor).toArgb()

            insetsController.isAppearanceLightNavigationBars = systemBarDarkIcons
            // With the defaults (systemBarDarkIcons false, statusBarDarkIcons null), the
            // navigation bar gets false and the status bar gets true, so the two bars end up with
            // opposite icon appearances.
            insetsController.isAppearanceLightStatusBars = statusBarDarkIcons ?: !systemBarDarkIcons

            when {
                isSystemBarVisible == false -> {
                    insetsController.hide(WindowInsetsCompat.Type.statusBars())
                    insetsController.hide(WindowInsetsCompat.Type.navigationBars())
                    // Swiping then shows the hidden bars only briefly, and they hide again
                    // afterwards.
                    insetsController.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }

                else -> {
                    if (!isStatusBarVisible) {
                        insetsController.hide(WindowInsetsCompat.Type.statusBars())
                        insetsController.systemBarsBehavior =
                            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                    if (!isNavigationBarVisible) {
                        insetsController.hide(WindowInsetsCompat.Type.navigationBars())
                        // If both bars are hidden here, they both set the same behavior, so the
                        // order of the two checks does not matter.
                        insetsController.systemBarsBehavior =
                            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                }
            }

            onDispose {
                // Both bar types are shown and the behavior is reset whenever any bar was hidden,
                // so a bar that was already hidden before this call is also revealed. Colors and
                // icon appearance are left as they are.
                if (isSystemBarVisible == false || !isStatusBarVisible || !isNavigationBarVisible) {
                    insetsController.show(WindowInsetsCompat.Type.statusBars())
                    insetsController.show(WindowInsetsCompat.Type.navigationBars())
                    insetsController.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
                }
            }
        }
    }
    block()
}

/**
 * Start and end are resolved against the current layout direction, so in right-to-left layouts the
 * padding stays on the inset's side. The padding is chained after the receiver, so it applies
 * inside any earlier modifiers.
 */
@Composable
fun Modifier.safeContentArea(
    top: Boolean = true,
    bottom: Boolean = true,
    start: Boolean = true,
    end: Boolean = true
): Modifier {
    val insets = getSaveAreaPadding(
        top = top,
        bottom = bottom,
        start = start,
        end = end
    )
    val layoutDirection = LocalLayoutDirection.current
    val safeTopDp = insets.calculateTopPadding()
    val safeStartDp = insets.calculateStartPadding(layoutDirection)
    val safeEndDp = insets.calculateEndPadding(layoutDirection)
    val safeBottomDp = insets.calculateBottomPadding()
    return this.then(
        Modifier.padding(
            top = safeTopDp,
            start = safeStartDp,
            end = safeEndDp,
            bottom = safeBottomDp
        )
    )
}

/**
 * Reads the safe-drawing insets (system bars, cutouts and IME) as density-converted padding and
 * zeroes each disabled side. For example, with a 24dp top and 48dp bottom inset and top = false,
 * the result is (start, 0dp, end, 48dp).
 */
@Composable
fun getSaveAreaPadding(
    top: Boolean = true,
    bottom: Boolean = true,
    start: Boolean = true,
    end: Boolean = true
): PaddingValues {
    val density = LocalDensity.current
    val insets = WindowInsets.safeDrawing
    val afterTopInsetsPadding = insets.asPaddingValues(density)
    val layoutDirection = LocalLayoutDirection.current

    val safeTopDp = if (top) afterTopInsetsPadding.calculateTopPadding() else 0.dp
    val safeStartDp =
        if (start) afterTopInsetsPadding.calculateStartPadding(layoutDirection) else 0.dp
    val safeEndDp = if (end) afterTopInsetsPadding.calculateEndPadding(layoutDirection) else 0.dp
    val safeBottomDp = if (bottom) afterTopInsetsPadding.calculateBottomPadding() else 0.dp

    // The positional order here is start, top, end, bottom.
    return PaddingValues(safeStartDp, safeTopDp, safeEndDp, safeBottomDp)
}

/**
 * The default colors are white at 1% alpha, so they are not fully transparent. The modifier chain
 * is returned unchanged, and all the work is a side effect on the window.
 */
@Composable
fun Modifier.galleroSystemBar(
    statusBarColor: Color = Color.White.copy(alpha = 0.01f),
    navBarColor: Color = Color.White.copy(alpha = 0.01f),
    statusBarDarkIcons: Boolean = false,
    navBarDarkIcons: Boolean = false,
    isNavigationBarVisible: Boolean = true,
    isStatusBarVisible: Boolean = true
): Modifier {
    val view = LocalView.current

    if (!view.isInEditMode) {
        // Runs once per entry into composition and never restores the bars on leaving. Unlike
        // GalleroSystemBar, it also explicitly shows any bar marked visible.
        LaunchedEffect(Unit) {
            val window = (view.context as Activity).window
            if (window == null) {
                return@LaunchedEffect
            }
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            window.navigationBarColor = navBarColor.toArgb()
            window.statusBarColor = statusBarColor.toArgb()

            insetsController.isAppearanceLightNavigationBars = navBarDarkIcons
            insetsController.isAppearanceLightStatusBars = statusBarDarkIcons


            // Each branch overwrites systemBarsBehavior, and the navigation-bar branch runs last,
            // so its value wins. For example, a hidden status bar with a visible navigation bar
            // ends with BEHAVIOR_SHOW_BARS_BY_SWIPE.
            if (!isStatusBarVisible) {
                insetsController.hide(WindowInsetsCompat.Type.statusBars())
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                insetsController.show(WindowInsetsCompat.Type.statusBars())
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
            }

            if (!isNavigationBarVisible) {
                insetsController.hide(WindowInsetsCompat.Type.navigationBars())
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                insetsController.show(WindowInsetsCompat.Type.navigationBars())
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
            }
        }
    }
    return this
}

/**
 * Updates the orientation of the current composable's activity to the given [OrientationLockMode].
 *
 * This modifier automatically requests the desired screen orientation when the
 * composable is composed.
 *
 * @param orientation The desired [OrientationLockMode].
 * @return Modifier that requests the specified orientation on composition.
 */
@Composable
fun Modifier.requestOrientation(orientation: OrientationLockMode): Modifier {
    val context = LocalContext.current
    val view = LocalView.current

    if (!view.isInEditMode) {
        LaunchedEffect(Unit) {
            // A context that is not an Activity leaves the orientation untouched.
            val activity = context as? Activity
            activity?.requestedOrientation = when (orientation) {
                OrientationLockMode.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                OrientationLockMode.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // NONE does not restore the orientation that was in place before. It switches to
                // sensor-driven rotation, and leaving composition keeps whatever was last
                // requested.
                OrientationLockMode.NONE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }
    return this
}

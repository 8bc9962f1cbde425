/*
 * Holds a top bar's settings as a data class. The title, cancel button and cancel icon are
 * lambdas, so each value is produced only when the caller invokes it.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Build
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

data class GalleroLocalTopBar (
    val title: () -> StyledText = {
        StyledText(
            false,
            ""
        )
    },
    val cancelButton: () -> ButtonConfiguration? = { null },
    val cancelButtonIcon: () -> ImageVector = { Icons.Default.Close },
    val color: GalleroColor = GalleroColor("?sbColorPrimary"),
    val actions: @Composable RowScope.() -> Unit = {
        AspectRatioButton()
        FlashButton()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // AccessibilityButton is added only on Android 8.0 (API level O) and above. On older
            // versions the actions row holds just the aspect-ratio and flash buttons.
            AccessibilityButton(buttonSize = defaultButtonSize)
        }
    },
)

/*
 * Draws a centred row of round camera controls for flash, zoom and camera flip, and sends each tap
 * to one onAction callback as a UiAction. GalleroCameraActionBar checks the configuration's
 * visibility flags and the flash availability state, then calls one private composable for each
 * shown control. Each control picks its active or normal colours from its RoundButton config
 * according to the current State value, resolves them with colorOrPalette and passes them to
 * GalleroRoundButton, which draws the circular clickable container. The State values are read
 * during composition, so a change to flash, zoom or camera module recomposes the bar.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

import java.util.Locale

/**
 * Minimum width and fixed height of every round button, so a wide zoom label can make its button
 * wider but never taller.
 */
private val buttonSize = 48.dp

@Composable
internal fun GalleroCameraActionBar(
    config: ActionBarConfiguration,
    flashEnabled: State<Boolean>,
    cameraModule: State<CameraModule>,
    flashButtonEnabled: State<Boolean>,
    zoomState: State<Float>,
    onAction: (UiAction) -> Unit,
) {
    Row(
        modifier = Modifier
            .height(Constants.Ui.actionBarHeight)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The flash button needs both the configured visibility and the runtime flashButtonEnabled
        // flag, and it is removed from the row rather than greyed out. Because spacedBy centres
        // the children, removing one button re-centres the rest with 16dp gaps.
        if (config.flashButton.visible && flashButtonEnabled.value) {
            // onAction fits the narrower (FlashClickAction) -> Unit parameter because Kotlin
            // function types accept a wider parameter type, which requires FlashClickAction to be
            // a UiAction.
            FlashButton(config.flashButton, flashEnabled, onClick = onAction)
        }
        if (config.zoomButton.visible) {
            ZoomButton(config.zoomButton, zoomState, onClick = onAction)
        }
        if (config.flipCameraButton.visible) {
            CameraModuleButton(config.flipCameraButton, cameraModule, onClick = onAction)
        }
    }
}

@Composable
private fun FlashButton(
    config: RoundButton,
    flashEnabled: State<Boolean>,
    onClick: (FlashClickAction) -> Unit,
) {
    // Flash on selects the active colours and the lit icon; flash off selects the normal colours
    // and the crossed-out icon.
    val (bgColor, foregroundColor, iconDrawable) = if (flashEnabled.value) {
        Triple(
            config.activeBackgroundColor,
            config.activeForegroundColor,
            painterResource(R.drawable.ic_flash_icon),
        )
    } else {
        Triple(
            config.backgroundColor,
            config.foregroundColor,
            painterResource(R.drawable.ic_flash_icon_off),
        )
    }

    val accessibilityDescription = config.accessibilityDescription
    GalleroRoundButton(
        bgColor = bgColor.colorOrPalette(),
        onClickAction = { onClick(FlashClickAction) },
        accessibilityDescriptor = accessibilityDescription,
    ) {
        // The icon has no content description because the label is given to the clickable
        // container as its click label.
        Icon(
            painter = iconDrawable,
            contentDescription = null,
            tint = foregroundColor.colorOrPalette(),
        )
    }
}

@Composable
private fun ZoomButton(
    config: RoundButton,
    zoomState: State<Float>,
    onClick: (ZoomClickAction) -> Unit,
) {
    val accessibilityDescription = config.accessibilityDescription
    GalleroRoundButton(
        bgColor = config.backgroundColor.colorOrPalette(),
        onClickAction = { onClick(ZoomClickAction) },
        accessibilityDescriptor = accessibilityDescription,
    ) {
        // Zoom factors of 10 and above are shown without a decimal place
        val format = if (zoomState.value >= 10f) ZOOM_VALUE_FORMAT_WHOLE else ZOOM_VALUE_FORMAT_DECIMAL
        // Locale.ROOT keeps a dot as the decimal separator whatever the device locale is. For
        // example, 1.5 gives "1.5x" and 12.0 gives "12x", while 9.96 gives "10.0x" because the
        // format is chosen from the unrounded value.
        Text(
            text = String.format(Locale.ROOT, format, zoomState.value),
            color = config.foregroundColor.colorOrPalette(),
            style = LocalGalleroTheme.current.typography.subtitle2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
private fun CameraModuleButton(
    config: RoundButton,
    cameraModule: State<CameraModule>,
    onClick: (CameraModuleClickAction) -> Unit,
) {
    // Only the front camera gets the active colours; every other module uses the normal ones, and
    // the icon is the same in both cases.
    val (bgColor, foregroundColor) = if (cameraModule.value == CameraModule.FRONT) {
        Pair(
            config.activeBackgroundColor,
            config.activeForegroundColor,
        )
    } else {
        Pair(
            config.backgroundColor,
            config.foregroundColor,
        )
    }

    val accessibilityDescription = config.accessibilityDescription
    GalleroRoundButton(
        bgColor = bgColor.colorOrPalette(),
        onClickAction = { onClick(CameraModuleClickAction) },
        accessibilityDescriptor = accessibilityDescription,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_camera_module_toggle),
            contentDescription = null,
            tint = foregroundColor.colorOrPalette(),
        )
    }
}

/**
 * Used by all three controls and callable from other code, since it is not private; any
 * caller-supplied modifier is applied before the size, clip, click and background modifiers.
 */
@Composable
fun GalleroRoundButton(
    modifier: Modifier = Modifier,
    bgColor: Color,
    onClickAction: () -> Unit,
    accessibilityDescriptor: String?,
    content: @Composable BoxScope.() -> Unit,
) {
    // remember keeps one GalleroColor across recompositions. The colour itself is resolved again
    // on every composition through colorOrPalette.
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }

    // clip comes before clickable so the ripple is cut to the circle. padding comes last so it
    // insets only the content while the background fills the whole 48dp circle. When
    // accessibilityDescriptor is null, the click label is left unset.
    Box(
        modifier = modifier
            .sizeIn(minWidth = buttonSize)
            .height(buttonSize)
            .clip(CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = rippleColor.colorOrPalette()),
                role = Role.Button,
                onClickLabel = accessibilityDescriptor?.textValue(),
                onClick = onClickAction,
            )
            .background(bgColor, shape = CircleShape)
            .padding(7.dp),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * Preview of the front camera with flash off, so the flip button shows its active colours and the
 * flash button shows the off icon.
 */
@Preview
@Composable
private fun GalleroCameraActionBarPreview() {
    GalleroCameraActionBar(
        config = ActionBarConfiguration(),
        flashEnabled = remember { mutableStateOf(false) },
        flashButtonEnabled = remember { mutableStateOf(true) },
        zoomState = remember { mutableStateOf(1.5f) },
        cameraModule = remember { mutableStateOf(CameraModule.FRONT) },
        onAction = {},
    )
}

/**
 * Preview of the back camera with flash on, so the active styling appears on the flash button
 * instead.
 */
@Preview
@Composable
private fun GalleroCameraActionBarPreviewFlashOn() {
    GalleroCameraActionBar(
        config = ActionBarConfiguration(),
        flashEnabled = remember { mutableStateOf(true) },
        flashButtonEnabled = remember { mutableStateOf(true) },
        zoomState = remember { mutableStateOf(1.5f) },
        cameraModule = remember { mutableStateOf(CameraModule.BACK) },
        onAction = {},
    )
}

/**
 * Both formats add an "x" suffix; the decimal format rounds to one place, for example 2.04 gives
 * "2.0x".
 */
private const val ZOOM_VALUE_FORMAT_DECIMAL = "%.1fx"
private const val ZOOM_VALUE_FORMAT_WHOLE = "%.0fx"

/*
 * Renders a screen that asks the user to grant camera access, with every text, colour and
 * visibility taken from a CameraPermissionScreen config. GalleroCameraPermissionView supplies the
 * outer scrollable, centred container painted with the config background, and PermissionView fills
 * it with the icon, title, explanation, enable button and close button in that order. Each
 * element, and the spacer after it, is emitted only when its config entry is visible. The enable
 * button either shows the runtime permission dialog or opens the app's system settings page,
 * depending on the permission status at click time. In preview or inspection mode it does nothing.
 */
package io.gallero.sdk.ui_v2.common.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Both previews below apply their visibility changes to this one instance rather than to a copy,
 * so whatever one preview sets stays set on the shared object.
 */
private val defaultPermissionConfig = CameraPermissionScreen().apply {
    enableCameraTitle.apply {
        text = "Enable Camera Permissions"
        color = GalleroColor(Color.Black)
    }
    enableCameraExplanation.apply {
        text = "Gallero SDK needs access to your camera to scan documents."
        color = GalleroColor(Color.DarkGray)
    }
    enableCameraButton.apply {
        text = "Enable Permissions"
        foreground = ForegroundStyle().apply {
            color = GalleroColor(Color.White)
        }
        background = BackgroundStyle().apply {
            fillColor = GalleroColor(Color.Red)
            strokeWidth = 0.0
        }
    }
    closeButton.apply {
        text = "Close"
        background = BackgroundStyle().apply {
            fillColor = GalleroColor(Color.Transparent)
            strokeColor = GalleroColor(Color.Transparent)
            strokeWidth = 0.0
        }
        foreground = ForegroundStyle().apply {
            color = GalleroColor(Color.Red)
        }
    }
}

/**
 * The bottom padding comes before the background in the modifier chain, so the padded strip at the
 * bottom is left unpainted. Vertical scrolling lets the content stay reachable when it is taller
 * than the screen.
 */
@Composable
fun GalleroCameraPermissionView(
    modifier: Modifier = Modifier,
    permissionConfig: CameraPermissionScreen,
    bottomContentPadding: Dp = 0.dp,
    onClose: () -> Unit
) {
    Box(
        modifier = modifier
            .padding(bottom = bottomContentPadding)
            .background(
                permissionConfig.background.colorOrPalette()
            )
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        PermissionView(
            config = permissionConfig,
            onClickClose = onClose
        )
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PermissionView(
    config: CameraPermissionScreen,
    onClickClose: () -> Unit
) {
    // Only DARK gives dark status bar icons, and only HIDDEN hides the bar; any other mode shows
    // it with non-dark icons.
    GalleroSystemBar(
        systemBarColor = Color.Transparent,
        statusBarDarkIcons = config.statusBarMode == StatusBarMode.DARK,
        isStatusBarVisible = config.statusBarMode != StatusBarMode.HIDDEN
    ) {
        // The 500dp width cap keeps the column narrow on wide screens. safeContentPadding keeps
        // the content clear of system bars and cutouts.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .widthIn(max = 500.dp)
                .padding(horizontal = 16.dp)
                .safeContentPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When the icon is shown it is a 45dp glyph centred in a 100dp circle, followed by a
            // 24dp gap; when hidden, neither is emitted.
            if (config.icon.visible) {
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                            color = config.iconBackground.colorOrPalette(),
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_permission),
                        contentDescription = null,
                        modifier = Modifier.size(45.dp),
                        tint = config.icon.color.colorOrPalette()
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
            }

            // The title uses the theme's h2 style with the config's shadow added. It is cut to two
            // lines and ends with an ellipsis if longer.
            if (config.enableCameraTitle.visible) {
                val text = config.enableCameraTitle.textValue()
                val style = LocalGalleroTheme.current.typography.h2.withShadow(config.enableCameraTitle)

                Text(
                    text = text,
                    color = config.enableCameraTitle.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = style
                )

                Spacer(modifier = Modifier.height(12.dp))
            }

            // The explanation uses body2 and may run to five lines before it is ellipsized.
            if (config.enableCameraExplanation.visible) {
                val text = config.enableCameraExplanation.textValue()
                val style = LocalGalleroTheme.current.typography.body2.withShadow(config.enableCameraExplanation)

                Text(
                    text = text,
                    color = config.enableCameraExplanation.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = style
                )
                Spacer(modifier = Modifier.height(24.dp))
            }

            if (config.enableCameraButton.visible) {
                // When this is true, no permission state is created and the button gets no
                // handler.
                val inspectionMode = LocalInspectionMode.current
                // No permission handling in preview/inspection mode
                val cameraPermissionSettingsClick: (() -> Unit)? = if (!inspectionMode) {
                    val context = LocalContext.current.applicationContext
                    val cameraPermissionState = rememberPermissionState(android.Manifest.permission.CAMERA)
                    // remember has no keys, so the lambda is built once. It still reads
                    // cameraPermissionState.status at the moment of each click, so it always acts
                    // on the current status.
                    remember {
                        {
                            // The dialog is launched only when the permission is not granted and a
                            // rationale should be shown, for example after the user has denied it
                            // once. In every other case the settings page opens: when already
                            // granted, and when not granted but no rationale is due.
                            if (!cameraPermissionState.status.isGranted && cameraPermissionState.status.shouldShowRationale) {
                                cameraPermissionState.launchPermissionRequest()
                            } else {
                                openPermissionSettings(context)
                            }
                        }
                    }
                } else null

                // The height is fixed before fillMaxSize, so the button spans the full width at
                // 48dp tall. In inspection mode an empty lambda is passed in place of the null
                // handler.
                GalleroButton(
                    modifier = Modifier.Companion
                        .height(48.dp)
                        .fillMaxSize(),
                    config = config.enableCameraButton,
                    onClick = cameraPermissionSettingsClick ?: { }
                )

                Spacer(modifier = Modifier.height(15.dp))
            }

            // The close button carries no permission logic; it only forwards the caller's onClose.
            if (config.closeButton.visible) {
                GalleroButton(
                    modifier = Modifier.Companion
                        .height(48.dp)
                        .fillMaxSize(),
                    config = config.closeButton,
                    onClick = onClickClose
                )
            }
        }
    }
}

/**
 * Opens this app's details screen in the system settings app.
 */
private fun openPermissionSettings(context: Context) {
    // The "package" URI built from this app's package name selects its details page.
    // FLAG_ACTIVITY_NEW_TASK is added because the context passed in is the application context,
    // not an Activity.
    context.startActivity(Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.packageName, null)
    ).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}

/**
 * Shows every element by switching all five visibility flags on.
 */
@Preview(device = "id:pixel_4")
@Composable
private fun PermissionViewPreview() {
    GalleroCameraPermissionView(
        modifier = Modifier.Companion.fillMaxSize(),
        permissionConfig = defaultPermissionConfig.apply {
            icon.visible = true
            enableCameraTitle.visible = true
            enableCameraExplanation.visible = true
            enableCameraButton.visible = true
            closeButton.visible = true
        },
        onClose = { }
    )
}

/**
 * Hides the icon, title and explanation. The two buttons keep whatever visibility the shared
 * config already holds.
 */
@Preview(device = "id:pixel_4")
@Composable
private fun PermissionViewPreviewPartial() {
    GalleroCameraPermissionView(
        modifier = Modifier.Companion.fillMaxSize(),
        permissionConfig = defaultPermissionConfig.apply {
            icon.visible = false
            enableCameraTitle.visible = false
            enableCameraExplanation.visible = false
        },
        onClose = { }
    )
}

/*
 * Renders the MRZ scanner screen inside a constrained box, showing either the scanning UI or a
 * camera permission view depending on whether camera access is granted. Preview mode treats access
 * as granted. Once access is granted, a scaffold is built from top bar, centered FAB and bottom
 * hint helpers that all read the same view model. A completion overlay and an introduction dialog
 * are then layered on top, driven by the view model's flows. The permission result is written into
 * viewModel.permissionEnabled, and the whole scaffold blurs while the view model's bitmap flow
 * holds a value.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package io.gallero.sdk.ui_v2.mrz.screen

import android.Manifest
import android.content.Context

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold
import io.gallero.sdk.ui_v2.mrz.components.MrzIntroductionDialog
import io.gallero.sdk.ui_v2.common.components.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration

@Composable
internal fun BoxWithConstraintsScope.MrzScannerBoxContent(
    enableBackNavigation: Boolean,
    config: MrzScannerScreenConfiguration,
    previewMode: Boolean,
    viewModel: BaseMrzViewModel,
    modifier: Modifier,
    onMrzScannerClosed: (CloseReason) -> Unit,
    context: Context,
) {
    val scope = rememberCoroutineScope()

    // The back press goes to mrzBackAction only while enableBackNavigation is true; otherwise the
    // default back handling applies.
    BackHandler(enabled = enableBackNavigation) {
        mrzBackAction(viewModel)
    }

    val backgroundColor = config.backgroundColor.colorOrPalette()
    // Content is drawn under the top bar when its background is transparent or its mode is
    // anything other than SOLID, so only a solid bar with a visible background pushes content
    // below it.
    val overlayContentWithTopBar =
        config.topBar.backgroundColor.isTransparent() || config.topBar.mode != TopBarMode.SOLID

    val isCameraPermissionGranted: Boolean
    // In preview mode rememberPermissionState is never called, so previews need no permission
    // machinery or activity.
    if (previewMode) {
        isCameraPermissionGranted = true
    } else {
        val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
        // Keep the view model in sync with the permission status and ask for it while it is still requestable
        LaunchedEffect(cameraPermissionState.status.isGranted) {
            viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
        }

        // Denied(false) is a denial with no rationale to show. SideEffect launches the request
        // after a composition is applied and repeats on later recompositions while the status
        // stays the same. Inspection mode skips it, since a design preview cannot show a system
        // dialog.
        if (cameraPermissionState.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
            SideEffect {
                cameraPermissionState.launchPermissionRequest()
            }
        }
        isCameraPermissionGranted = cameraPermissionState.status.isGranted
    }

    if (isCameraPermissionGranted) {
        val bitmapState = viewModel.bitmap.collectAsState()
        // The blur target is 10 while a bitmap exists and 0 otherwise. For example, a captured
        // bitmap animates the blur from 0 toward 10.dp on the scaffold.
        val animateBlur = if (bitmapState.value == null) 0f else 10f
        val blur by animateFloatAsState(animateBlur, label = "animatedBlur")
        // Both heights start at 40.dp and are passed as mutable state to the hint content, which
        // can change them. remember keeps those values across recompositions.
        val topHeight = remember { mutableStateOf(40.dp) }
        val bottomHeight = remember { mutableStateOf(40.dp) }

        val density = LocalDensity.current

        GalleroScaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .blur(blur.dp),
            topBarContent = {
                mrzScannerTopBarContent(
                    config = config,
                    viewModel = viewModel,
                    onMrzScannerClosed = onMrzScannerClosed
                )
            },
            overlayContentWithTopBar = overlayContentWithTopBar,
            fabContent = {
                mrzScannerFabContent(
                    config = config,
                    viewModel = viewModel,
                )
            },
            fabPosition = FabPosition.Center,
            topContentPadding = 0.dp,
            bottomContentPadding = calculateActionBarBottomPadding(),
            elevation = 0.dp,
            backgroundColor = backgroundColor,
            bottomBarContent = {
                mrzScannerHintContent(
                    context = context,
                    config = config,
                    topHeight = topHeight,
                    viewModel = viewModel,
                    bottomHeight = bottomHeight,
                    backgroundColor = backgroundColor,
                    bitmapState = bitmapState,
                    density = density,
                    previewMode = previewMode,
                )
            },
        )

        val uiSteps = viewModel.uiSteps.collectAsState()

        // The overlay covers both the Presentation and Success states; every other state shows
        // only the scaffold.
        if (uiSteps.value is BaseMrzViewModel.MrzState.Presentation || uiSteps.value is BaseMrzViewModel.MrzState.Success) {
            ScanCompletionOverlay(config = config.successOverlay)
        }

        (viewModel.showIntroDialog).collectAsState().also { showDialog ->
            MrzIntroductionDialog(
                showDialog = showDialog,
                introScreen = config.introScreen,
                onClose = mrzIntroductionDismissAction(viewModel)
            )
        }
    } else {
        // Keying remember on the callback rebuilds the close lambda only when a new
        // onMrzScannerClosed instance arrives, so the permission view gets a stable reference.
        val onClose: () -> Unit = remember(onMrzScannerClosed) {
            cameraPermissionCloseAction(onMrzScannerClosed)
        }
        // The caller's modifier is applied here only; the scaffold branch builds its own modifier.
        GalleroCameraPermissionView(
            modifier = modifier,
            permissionConfig = config.cameraPermission,
            bottomContentPadding = 0.dp,
            onClose = onClose,
        )
    }
}

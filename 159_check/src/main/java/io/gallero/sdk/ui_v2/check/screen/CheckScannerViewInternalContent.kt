/*
 * Renders the check scanner screen and chooses between the scanning UI and a camera permission
 * screen. Outside preview mode it tracks the camera permission and requests it automatically while
 * it is denied without rationale. It also re-runs the view model's permission handling each time
 * the granted status changes. Once the permission is granted, a scaffold shows the top bar, body
 * and overlay built from the configuration and view model, and the whole scaffold blurs while the
 * view model holds a bitmap. A completion overlay, the alert dialog and the intro dialog are then
 * layered above it.
 */
package io.gallero.sdk.ui_v2.check.screen

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.ui_v2.check.components.CheckIntroductionDialog
import io.gallero.sdk.ui_v2.check.components.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroDialogWrapper
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold
import io.gallero.sdk.ui_v2.common.components.safeContentArea

@Composable
internal fun BoxWithConstraintsScope.CheckScannerViewInternalContent(
    enableBackNavigation: Boolean,
    config: CheckScannerScreenConfiguration,
    previewMode: Boolean,
    viewModel: BaseCheckScannerViewModel,
    state: State<BaseCheckScannerViewModel.CheckScanningState>,
    modifier: Modifier,
    onCheckScannerClosed: (CloseReason) -> Unit,
    context: Context,
) {
    val scope = rememberCoroutineScope()

    // Back presses go to the view model's handler only while enableBackNavigation is true;
    // otherwise the default back behaviour applies.
    BackHandler(
        enableBackNavigation, onBackNavigation(viewModel)
    )

    val backgroundColor = config.backgroundColor.colorOrPalette()

    // Content is laid out under the top bar when the bar's background is transparent or its mode
    // is anything but SOLID; only a SOLID bar with a non-transparent background keeps this false.
    val overlayContentWithTopBar =
        config.topBar.backgroundColor.isTransparent()
                || config.topBar.mode != TopBarMode.SOLID

    // Preview mode skips the camera permission flow and treats the permission as granted.
    val cameraPermissionGranted = if (!previewMode) {
        val cameraPermissionState = rememberPermissionState(android.Manifest.permission.CAMERA)

        val permissionGrantedBlock = permissionGranted(viewModel, cameraPermissionState)

        // Keyed on the granted flag, so it runs on first composition and again whenever the flag
        // flips, for example from false to true after the user accepts the system prompt.
        LaunchedEffect(cameraPermissionState.status.isGranted) {
            checkPermissionEffect(permissionGrantedBlock)
        }

        // Matches only a Denied status whose rationale flag is false; a Denied status with
        // rationale true skips the automatic request and leaves the permission view on screen.
        if (cameraPermissionState.status == PermissionStatus.Denied(shouldShowRationale = false)) {
            if (!LocalInspectionMode.current) {
                // SideEffect fires after every successful composition while this branch holds, and
                // it is skipped in inspection mode.
                SideEffect {
                    cameraPermissionRequest(cameraPermissionState)
                }
            }
        }

        cameraPermissionState.status.isGranted
    } else {
        true
    }

    if (cameraPermissionGranted) {
        val bitmap = viewModel.bitmap.collectAsState()

        // Animates the blur radius between 0 and 20 as the bitmap appears or is cleared; the value
        // is applied in dp to the whole scaffold.
        val animatedBlur by animateFloatAsState(
            if (bitmap.value == null) 0f else 20f,
            label = "animatedBlur"
        )

        // Both hint sizes start at 40 dp and are remembered state objects handed to scaffoldBody,
        // so any changes made there survive recomposition.
        val cameraHintSize = remember { mutableStateOf(40.dp) }
        val bottomHintSize = remember { mutableStateOf(40.dp) }

        val density = LocalDensity.current

        GalleroScaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .blur(animatedBlur.dp),
            contentWithTopAppBar = (overlayContentWithTopBar),
            topBar = scaffoldContent(
                config,
                onCheckScannerClosed,
                viewModel,
            ),
            fabPosition = FabPosition.Center,
            actionBarTopPadding = 0.dp,
            actionBarBottomPadding = calculateActionBarBottomPadding(),
            actionBarElevation = 0.dp,
            actionBarBackground = backgroundColor,
            content = scaffoldBody(
                context,
                config,
                cameraHintSize,
                viewModel,
                bottomHintSize,
                backgroundColor,
                bitmap,
                state,
                density,
                previewMode,
            ),
            overlayContent = scaffoldOverlay(
                config,
                viewModel,
            ),
        )

        // Drawn after the scaffold so it covers it, and before the dialogs so they stay above it.
        if (state.value is BaseCheckScannerViewModel.CheckScanningState.Success) {
            val resultOverlay = config.successOverlay
            ScanCompletionOverlay(
                config = resultOverlay,
                shrink = false
            )
        }

        // Keeps dialogs 16 dp from the sides, inside the safe content area, and 56 dp above the
        // bottom edge.
        GalleroDialogWrapper(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .safeContentArea()
                .padding(bottom = 56.dp),
            alertDialog = viewModel.alertDialog.collectAsState().value
        )

        val showIntroDialogState = viewModel.showIntroDialog.collectAsState()

        CheckIntroductionDialog(
            state = showIntroDialogState,
            config = config.introScreen,
            onDismiss = introDismissed(viewModel)
        )
    } else {
        GalleroCameraPermissionView(
            modifier = modifier,
            config = config.cameraPermission,
            topPadding = 0.dp,
            onCancelClicked = remember(onCheckScannerClosed) {
                // Keyed on the close callback, so the cancel handler is rebuilt only when
                // onCheckScannerClosed changes.
                cameraPermissionDenied(onCheckScannerClosed)
            },
        )
    }
}

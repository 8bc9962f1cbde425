/*
 * Renders the text-pattern scanner screen inside a BoxWithConstraints scope. The class holds the
 * configuration, view model, callbacks and platform objects, and its invoke operator builds the UI
 * from the view model's state flows. Control first passes through a camera permission check. When
 * permission is granted it builds the scaffold with top bar, bottom bar and content, then layers
 * the completion overlay, the confirmation dialog and the introduction dialog on top. Otherwise it
 * shows the permission view, and preview mode skips the permission flow entirely.
 */
package io.gallero.sdk.ui_v2.textpattern.screen

import android.Manifest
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroDialogWrapper
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.textpattern.components.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.textpattern.components.TextPatternIntroductionDialog
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration

@Suppress("LocalVariableName", "ObjectPropertyName")
private class TextPatternScannerContent(
    private val enableBackNavigation: Boolean,
    private val viewModel: BaseTextPatternViewModel,
    private val config: TextPatternScannerScreenConfiguration,
    private val previewMode: Boolean,
    private val modifier: Modifier,
    private val onTextPatternScannerClosed: (CloseReason) -> Unit,
    private val context: Context,
    private val density: Density
) {

    /**
     * Needs a BoxWithConstraintsScope because the bottom bar padding is calculated from it.
     */
    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val coroutineScope = rememberCoroutineScope()
        // The system back press is intercepted only when enableBackNavigation is true, and it is
        // handled by backNavigation(viewModel).
        BackHandler(enableBackNavigation, backNavigation(viewModel))
        // Read through a delegate so every state change recomposes and re-evaluates the completion
        // overlay condition below.
        val uiSteps by viewModel.uiSteps.collectAsState()
        // These two are kept as State objects: the intro dialog receives the State itself, and the
        // confirmation dialog is read through value later.
        val showIntroDialog = viewModel.showIntroDialog.collectAsState()
        val sbDialog = viewModel.confirmationDialog.collectAsState()
        val backgroundColor = config.backgroundColor.colorOrPalette()
        val topBar = config.topBar
        // A transparent top bar always overlays the content, even in SOLID mode, because the first
        // branch wins. Otherwise only SOLID mode places content below the bar, and any other mode
        // overlays it.
        val overlayContentWithTopBar = when {
            topBar.backgroundColor.isTransparent() -> true
            topBar.mode == TopBarMode.SOLID -> false
            else -> true
        }
        val hasPermission = if (!previewMode) {
            val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)
            // Keyed on the granted flag, so the view model's permissionEnabled is updated each
            // time the permission status changes.
            LaunchedEffect(cameraPermissionState.status.isGranted) {
                viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
            }
            // Ask for the camera permission right away while no rationale has to be shown
            if (cameraPermissionState.status == PermissionStatus.Denied(false)) {
                // Skips the permission request in inspection mode.
                if (!LocalInspectionMode.current) {
                    // SideEffect runs after each successful composition while the status stays
                    // Denied without rationale, which launches the system request.
                    SideEffect {
                        cameraPermissionState.launchPermissionRequest()
                    }
                }
            }
            // The current granted status becomes the value of hasPermission.
            cameraPermissionState.status.isGranted
        } else {
            // Preview mode treats the permission as granted so the full scanner layout renders.
            true
        }
        if (hasPermission) {
            val resultImage = viewModel.bitmap.collectAsState()
            // The blur animates toward 10 when a result bitmap is present and back toward 0 when
            // it is null. For example, when a bitmap arrives the radius eases from 0 to 10 dp.
            val blurRadius by animateFloatAsState(
                targetValue = if (resultImage.value == null) 0f else 10f,
                label = "animatedBlur",
            )

            // Both hint sizes start at 40 dp, are kept across recompositions, and are passed to
            // scaffoldContent as mutable state.
            val cameraHintSize = remember { mutableStateOf(40.dp) }
            val bottomHintSize = remember { mutableStateOf(40.dp) }

            val mainModifier = Modifier.fillMaxSize().background(backgroundColor)
            GalleroScaffold(
                modifier = mainModifier.blur(radius = blurRadius.dp),
                topBar = scaffoldTopBar(
                    config,
                    onTextPatternScannerClosed,
                    viewModel
                ),
                overlayTopBar = overlayContentWithTopBar,
                bottomBar = scaffoldBottomBar(config, viewModel),
                fabPosition = FabPosition.Center,
                fabPadding = 0.dp,
                bottomBarPadding = calculateActionBarBottomPadding(boxScope),
                elevation = 0.dp,
                backgroundColor = backgroundColor,
            ) { paddingValues ->
                scaffoldContent(
                    paddingValues,
                    modifier,
                    context,
                    config,
                    cameraHintSize,
                    bottomHintSize,
                    viewModel,
                    backgroundColor,
                    resultImage,
                    density,
                    previewMode,
                )
            }

            // The success overlay appears only when the confirmation alert is disabled and the
            // state is Presentation or Success.
            if (!config.confirmationAlertDialogEnabled &&
                (uiSteps is BaseTextPatternViewModel.TextPatternState.Presentation ||
                        uiSteps is BaseTextPatternViewModel.TextPatternState.Success)
            ) {
                ScanCompletionOverlay(
                    config = config.successOverlay,
                )
            }
            // Shows the current confirmation dialog, inset 16 dp on each side, kept within the
            // safe content area and 56 dp above the bottom.
            GalleroDialogWrapper(
                Modifier
                    .padding(horizontal = 16.dp)
                    .safeContentArea()
                    .padding(bottom = 56.dp),
                sbDialog.value
            )

            // Dismissal with the don't-show option is routed through introDismiss on the view
            // model.
            TextPatternIntroductionDialog(
                showDialog = showIntroDialog,
                configuration = config.introScreen,
                onDontShowClicked = introDismiss(viewModel)
            )
        } else {
            // With the camera permission missing, the permission view's action closes the scanner
            // with CanceledByUser.
            GalleroCameraPermissionView(modifier, config.cameraPermission, 0.dp) {
                onTextPatternScannerClosed(CanceledByUser)
            }
        }
    }
}

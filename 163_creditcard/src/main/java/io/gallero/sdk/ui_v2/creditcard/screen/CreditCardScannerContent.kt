/*
 * Renders the credit card scanner screen, choosing between the scanning UI and a camera permission
 * view based on whether camera permission is granted. The camera permission status is copied into
 * the view model. Bottom sheet expansion is forwarded to the view model through an effect. The
 * captured bitmap drives a blur on the whole scaffold. The scanning state decides which completion
 * overlay is drawn above it. In preview mode the permission query is skipped and the scanning UI
 * is always shown.
 */
package io.gallero.sdk.ui_v2.creditcard.screen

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
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.BottomSheetValue
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetScaffoldState
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetState
import io.gallero.sdk.ui_v2.creditcard.components.CredicCardIntroductionDialog
import io.gallero.sdk.ui_v2.creditcard.components.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration

@Composable
internal fun BoxWithConstraintsScope.CreditCardScannerContent(
    enableBackNavigation: Boolean,
    config: CreditCardScannerScreenConfiguration,
    previewMode: Boolean,
    viewModel: BaseCreditCardViewModel,
    state: State<BaseCreditCardViewModel.CreditCardScanningState>,
    modifier: Modifier,
    onCreditCardScannerClosed: (CloseReason) -> Unit,
    context: Context
) {
    val scope = rememberCoroutineScope()

    val bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)

    // When enableBackNavigation is false no handler is active and the system default applies;
    // otherwise back presses go through creditCardBackNavigation, which receives the sheet state
    // and coroutine scope alongside the close callback.
    BackHandler(enableBackNavigation, creditCardBackNavigation(bottomSheetState, scope,
        onCreditCardScannerClosed))

    val backgroundColor = config.backgroundColor.colorOrPalette()

    // Content is laid out under the top bar when the bar's background is transparent or its mode
    // is anything but SOLID; only an opaque SOLID bar keeps content below it.
    val overlayContentWithTopBar = config.topBar.backgroundColor.isTransparent() ||
            config.topBar.mode != TopBarMode.SOLID

    // Starts as true so preview mode, which never queries the permission, still renders the
    // scanning UI.
    var permissionState = true

    if (!previewMode) {
        val cameraPermissionState = rememberPermissionState(permission = Manifest.permission.CAMERA)

        // Keyed on the granted flag, so the view model is updated on first composition and again
        // each time the grant changes.
        LaunchedEffect(cameraPermissionState.status.isGranted) {
            viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
        }

        // Ask for the camera permission right away, except in inspection mode
        if (cameraPermissionState.status == PermissionStatus.Denied(false)) {
            if (!LocalInspectionMode.current) {
                // SideEffect runs after every successful composition while the status is
                // Denied(false), which is denial with no rationale required; once a rationale is
                // required, no request is launched from here.
                SideEffect {
                    cameraPermissionState.launchPermissionRequest()
                }
            }
        }
        permissionState = cameraPermissionState.status.isGranted
    }

    if (permissionState) {
        // Restarts whenever isExpanded flips, running the block built by creditCardExpansionEffect
        // with the current sheet state.
        LaunchedEffect(bottomSheetState.isExpanded, creditCardExpansionEffect(viewModel,
            bottomSheetState))

        val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = bottomSheetState
        )

        val bitmap = viewModel.bitmap.collectAsState()
        // Animates toward 20 while a bitmap is held and back to 0 once it is cleared, so the
        // screen blurs smoothly around a capture.
        val animatedBlur = animateFloatAsState(
            targetValue = if (bitmap.value == null) 0f else 20f,
            label = "animatedBlur"
        )

        // Both hint sizes start at 40.dp and are passed to the body as remembered state holders,
        // so their values persist across recompositions.
        val cameraHintSize = remember { mutableStateOf(40.dp) }
        val bottomHintSize = remember { mutableStateOf(40.dp) }

        val density = LocalDensity.current

        val backgroundModifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)

        // The animated float is used directly as a dp radius, so the target 20f blurs by 20.dp.
        val blurredModifier = backgroundModifier.blur(animatedBlur.value.dp)

        GalleroScaffold(
            modifier = blurredModifier,
            bottomSheetScaffoldState = bottomSheetScaffoldState,
            topBarContent = creditCardTopBarContent(config, onCreditCardScannerClosed, viewModel),
            overlayContentWithTopBar = overlayContentWithTopBar,
            overlayContentWithTopBarComposable = creditCardOverlayContent(config, viewModel),
            floatingActionButtonPosition = FabPosition.Center,
            floatingActionButtonPadding = 0.dp,
            actionsColumnPadding = calculateActionBarBottomPadding(),
            sheetPeekHeight = 0.dp,
            backgroundColor = backgroundColor,
        ) {
            creditCardBodyContent(
                modifier = modifier,
                context = context,
                config = config,
                cameraHintSize = cameraHintSize,
                viewModel = viewModel,
                bottomHintSize = bottomHintSize,
                backgroundColor = backgroundColor,
                bitmap = bitmap,
                density = density,
                state = state,
                previewMode = previewMode
            )
        }

        // Drawn after the scaffold so it sits on top of it; only Success shows an overlay, and its
        // showWarning flag selects incompleteDataOverlay over successOverlay, while every other
        // state draws nothing.
        when (state.value) {
            is BaseCreditCardViewModel.CreditCardScanningState.Success -> {
                if ((state.value as BaseCreditCardViewModel.CreditCardScanningState.Success).showWarning) {
                    ScanCompletionOverlay(
                        incompleteData = true,
                        completionOverlay = config.incompleteDataOverlay,
                    )
                } else {
                    ScanCompletionOverlay(
                        incompleteData = false,
                        completionOverlay = config.successOverlay
                    )
                }
            }

            else -> {}
        }

        // Dialog visibility follows the view model's showIntroDialog flow; dismissal is handled by
        // creditCardIntroDismiss.
        val showInfo = viewModel.showIntroDialog.collectAsState()
        CredicCardIntroductionDialog(
            showInfo = showInfo,
            config.introScreen,
            onDismissRequest = creditCardIntroDismiss(
                viewModel
            )
        )
    } else {
        GalleroCameraPermissionView(
            modifier = modifier,
            cameraPermission = config.cameraPermission,
            0.dp,
            onClose = remember(onCreditCardScannerClosed) {
                // Remembered with the close callback as key, so the handler is rebuilt only when
                // onCreditCardScannerClosed changes.
                creditCardPermissionClose(
                    onCreditCardScannerClosed = onCreditCardScannerClosed
                )
            }
        )
    }
}

/*
 * Camera frames reach the view model's frame handler; when the AR overlay is on, the same handler
 * also feeds a remembered result handler, which pushes each successful result with its frame into
 * a small shared flow that the overlay collects. The camera permission state is copied into the
 * view model's permissionEnabled, and the screen stops at the permission view until it is granted.
 * The AR handler is detached from the frame handler when this composition leaves or its keys
 * change.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.Manifest
import androidx.activity.compose.BackHandler
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.camera.FinderConfiguration
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * The barcode scanner screen under its theme (as [BarcodeScannerViewInternal] calls it): the top bar with its
 * cancel button, the camera with the configured finder (the view model's frame handler is added to the camera
 * view once it is created), the use case's AR overlay over the camera when it is visible (the frames' barcodes,
 * a tap selects one) and the user guidance. Back and cancel close the screen as canceled by the user.
 * Without the camera permission it asks for it and shows the permission screen.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun BarcodeScannerContent(
    configuration: BarcodeScannerScreenConfiguration,
    enableBackNavigation: Boolean,
    viewModel: BaseBarcodeViewModel,
    onBarcodeScannerClosed: ((Result.Failure) -> Unit)?,
    previewMode: Boolean,
    modifier: Modifier,
) {
    // Builds the same OperationCanceledError for back, cancel and the permission screen's close;
    // with no callback it does nothing.
    val close = { onBarcodeScannerClosed?.invoke(Result.OperationCanceledError("Canceled by user")) }
    // Back is only intercepted when enableBackNavigation is true, and the view model decides:
    // goBack returning false keeps the screen open.
    BackHandler(enableBackNavigation) {
        if (viewModel.goBack()) close()
    }
    val permission = rememberPermissionState(Manifest.permission.CAMERA)
    // Keyed on the granted flag, so the view model is updated again each time the permission is
    // granted or lost.
    LaunchedEffect(permission.status.isGranted) { viewModel.permissionEnabled.value = permission.status.isGranted }
    // The request is launched only while the status is Denied with shouldShowRationale false, and
    // never in preview mode; SideEffect repeats it after every composition that meets this
    // condition.
    if (permission.status == PermissionStatus.Denied(false) && !previewMode) {
        SideEffect { permission.launchPermissionRequest() }
    }
    // Returning here means the camera, the frame handlers and the overlay are not composed at all
    // without the permission.
    if (!permission.status.isGranted) {
        GalleroCameraPermissionView(modifier = modifier, permissionConfig = configuration.cameraPermission, onClose = { close() })
        return
    }
    Column(modifier.background(configuration.backgroundColor.colorOrPalette())) {
        val topBar = configuration.topBar
        Box(Modifier.fillMaxWidth().background(topBar.backgroundColor.colorOrPalette()).padding(8.dp)) {
            if (topBar.cancelButton.visible) {
                TextButton(onClick = { close() }, modifier = Modifier.align(Alignment.CenterStart)) {
                    Text(topBar.cancelButton.textValue(), color = topBar.cancelButton.foreground.color.colorOrPalette())
                }
            }
            if (topBar.title.visible) {
                Text(topBar.title.textValue(), color = topBar.title.color.colorOrPalette(), modifier = Modifier.align(Alignment.Center))
            }
        }
        // Each of the three use case types carries its own arOverlay, so the flag is read per
        // type.
        val arOverlayVisible = when (val useCase = configuration.useCase) {
            is SingleScanningMode -> useCase.arOverlay.visible
            is MultipleScanningMode -> useCase.arOverlay.visible
            is FindAndPickScanningMode -> useCase.arOverlay.visible
        }
        // With room for 2 extra items and DROP_OLDEST, tryEmit on the frame thread never suspends;
        // if the overlay lags, the oldest pairs are dropped and it sees the newest frames.
        val arResults = remember {
            MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>(extraBufferCapacity = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        }
        // Remembered without keys so the same instance can later be removed; failures are not
        // forwarded to the overlay.
        val arResultHandler = remember {
            BarcodeScannerFrameHandler.ResultHandler { result, frame ->
                if (result is Result.Success) arResults.tryEmit(result.data to frame)
                false
            }
        }
        // Removal uses the current frame handler at dispose time; a null frame handler skips it.
        DisposableEffect(viewModel, arResultHandler) {
            onDispose { viewModel.frameHandler?.removeResultHandler(arResultHandler) }
        }
        Box(Modifier.fillMaxWidth().weight(1f)) {
            if (!previewMode) {
                // Rebuilt only when the configuration changes; the minimum insets are applied as
                // dp values, e.g. left 16 becomes 16.dp.
                val finder = remember(configuration) {
                    val insets = configuration.viewFinder.minimumInsets
                    FinderConfiguration(
                        aspectRatio = configuration.viewFinder.aspectRatio,
                        previewInsets = PaddingValues(insets.left.dp, insets.top.dp, insets.right.dp, insets.bottom.dp),
                    )
                }
                GalleroComposeCamera(
                    viewModel = viewModel,
                    finderConfiguration = finder,
                    onViewCreated = { camera ->
                        viewModel.frameHandler?.let { frameHandler ->
                            if (arOverlayVisible) {
                                // Removing before adding keeps a repeated onViewCreated from
                                // registering the AR handler twice.
                                frameHandler.removeResultHandler(arResultHandler)
                                frameHandler.addResultHandler(arResultHandler)
                            }
                            // The same remove-then-add keeps the frame handler attached to the
                            // camera view only once.
                            camera.removeFrameHandler(frameHandler)
                            camera.addFrameHandler(frameHandler)
                        }
                    },
                )
                // The overlay is composed only outside preview mode and when the use case's AR
                // overlay is visible, matching when the AR handler is attached.
                if (arOverlayVisible) {
                    GalleroBarcodesArOverlay(
                        barcodesFlow = arResults,
                        shouldHighlight = viewModel::shouldHighlight,
                        getData = { },
                        view = { _, _, _, _ -> },
                        getPolygonStyle = { style, _ -> style },
                        onClick = viewModel::onArBarcodeItemClick,
                    )
                }
            }
            val guidance = configuration.userGuidance
            // Guidance text needs both the guidance and its title to be visible; it is drawn over
            // the camera area at the bottom.
            if (guidance.visible && guidance.title.visible) {
                Text(
                    guidance.title.textValue(),
                    color = guidance.title.color.colorOrPalette(),
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp)
                        .background(guidance.background.fillColor.colorOrPalette()).padding(8.dp),
                )
            }
        }
    }
}

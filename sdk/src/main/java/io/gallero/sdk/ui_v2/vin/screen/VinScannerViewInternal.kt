/*
 * Shows the VIN scanner screen as Compose UI, inside a theme built from the view model's
 * configuration, and asks for camera permission before composing any scanner layout. State flows
 * from the BaseVinViewModel into the UI. uiSteps decides whether the completion overlay shows,
 * bitmap lays a held frame over the preview, and showIntroDialog and confirmationDialog drive the
 * two dialogs. User actions go back through view model calls: onBackPressed, onIntroClicked,
 * onIntroDialogDismiss and registerFrameHandlers. The permission grant is mirrored into
 * viewModel.permissionEnabled, and the camera area is composed only once the permission is
 * granted.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package io.gallero.sdk.ui_v2.vin.screen

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FabPosition
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.camera.FinderConfiguration
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroDialogWrapper
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold
import io.gallero.sdk.ui_v2.common.components.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.utils.keepScreenOn
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.vin.components.GalleroVinWordboxOverlay
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenTextLocalization
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.toResultFailure

/**
 * The VIN scanner screen inside its theme (the configuration's palette and texts), written from
 * `VinScannerView` on the text pattern screen's form: the top bar with its cancel button, the camera with the finder,
 * the user guidance and the word boxes of each read (`GalleroVinWordboxOverlay`), the completion overlay once a
 * VIN is read (or the confirmation dialog, where configured) and the introduction. Closing reaches [onScreenClosed].
 */
@Composable
internal fun VinScannerViewInternal(
    modifier: Modifier = Modifier.fillMaxSize(),
    enableBackNavigation: Boolean = true,
    onScreenClosed: (Result.Failure) -> Unit = {},
    viewModel: BaseVinViewModel,
) {
    // remember with no keys keeps the first configuration read for the life of this composition,
    // so a later change to viewModel.configuration is not picked up here.
    val config = remember { viewModel.configuration }
    val strings = remember { mappedStrings(config.localization) }
    // Everything below, the permission view included, reads its palette and texts from this theme,
    // so this provider must wrap all of it.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(palette = config.palette, localization = Localization(strings))
    ) {
        // Back presses go to the view model instead of closing the screen; when
        // enableBackNavigation is false the default back handling applies.
        BackHandler(enabled = enableBackNavigation) { viewModel.onBackPressed() }
        // The permission view's close and the top bar's cancel button both end the screen with the
        // same CanceledByUser failure.
        val onCancel = { onScreenClosed(CanceledByUser.toResultFailure()) }
        val permission = rememberPermissionState(Manifest.permission.CAMERA)
        // Keyed on the grant flag, so the view model is told again each time it flips, such as
        // after the user answers the system dialog.
        LaunchedEffect(permission.status.isGranted) { viewModel.permissionEnabled.value = permission.status.isGranted }
        // The request is launched automatically only for a denial with no rationale to show, and
        // never in the layout preview, where no permission dialog can run.
        if (permission.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
            // SideEffect runs after each committed composition, so the request fires again on any
            // recomposition while the status stays Denied(false).
            SideEffect { permission.launchPermissionRequest() }
        }
        if (!permission.status.isGranted) {
            GalleroCameraPermissionView(modifier = modifier, permissionConfig = config.cameraPermission, onClose = onCancel)
            // Returning from the provider lambda skips the scaffold, overlay and dialogs while
            // permission is missing.
            return@CompositionLocalProvider
        }
        val backgroundColor = config.backgroundColor.colorOrPalette()
        val state = viewModel.uiSteps.collectAsState()
        BoxWithConstraints(modifier = modifier.keepScreenOn(config.keepScreenOn)) {
            // The top bar floats over the content when its background is transparent or its mode
            // is not SOLID. The bottom padding is the navigation bar inset plus 16 dp.
            GalleroScaffold(
                modifier = Modifier.fillMaxSize(),
                topBarContent = { TopBar(config, viewModel, onCancel) },
                overlayContentWithTopBar = config.topBar.backgroundColor.isTransparent() || config.topBar.mode != TopBarMode.SOLID,
                fabPosition = FabPosition.Center,
                bottomContentPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 16.dp,
                backgroundColor = backgroundColor,
                bottomBarContent = { CameraContent(config, viewModel, state.value) },
            )
            val step = state.value
            // When the confirmation dialog is enabled, the dialog wrapper gives the completion
            // feedback instead. So the overlay shows only without it, and only in the Presentation
            // or Success step.
            if (!config.confirmationAlertDialogEnabled &&
                (step is BaseVinViewModel.VinState.Presentation || step is BaseVinViewModel.VinState.Success)
            ) {
                ScanCompletionOverlay(config = config.successOverlay)
            }
            // The wrapper's content comes from the current value of the view model's
            // confirmationDialog flow.
            GalleroDialogWrapper(modifier = Modifier.padding(16.dp), handler = viewModel.confirmationDialog.collectAsState().value)
            IntroductionDialog(config, viewModel)
        }
    }
}

/**
 * Copies every String-typed declared field of the localization object into a map keyed by the
 * field's name. Fields of any other type are skipped.
 */
private fun mappedStrings(localization: VinScannerScreenTextLocalization): Map<String, String> = buildMap {
    VinScannerScreenTextLocalization::class.java.declaredFields.forEach { field ->
        if (field.type == String::class.java) {
            // Kotlin property backing fields are private, so the access check must be lifted
            // before get can read them.
            field.isAccessible = true
            put(field.name, field.get(localization) as String)
        }
    }
}

/**
 * Lays out the cancel button at the start, the title in the centre and a "?" button at the end
 * that opens the introduction. Each part is shown only when its configuration marks it visible.
 */
@Composable
private fun TopBar(config: VinScannerScreenConfiguration, viewModel: BaseVinViewModel, onCancel: () -> Unit) {
    val topBar = config.topBar
    Box(Modifier.fillMaxWidth().background(topBar.backgroundColor.colorOrPalette()).padding(8.dp)) {
        if (topBar.cancelButton.visible) {
            TextButton(onClick = onCancel, modifier = Modifier.align(Alignment.CenterStart)) {
                Text(topBar.cancelButton.textValue(), color = topBar.cancelButton.foreground.color.colorOrPalette())
            }
        }
        if (topBar.title.visible) {
            Text(topBar.title.textValue(), color = topBar.title.color.colorOrPalette(), modifier = Modifier.align(Alignment.Center))
        }
        if (config.topBarOpenIntroScreenButton.visible) {
            val enabled = viewModel.introDialogButtonEnabled.collectAsState()
            // The button stays visible but is disabled while introDialogButtonEnabled is false.
            TextButton(onClick = { viewModel.onIntroClicked() }, enabled = enabled.value, modifier = Modifier.align(Alignment.CenterEnd)) {
                Text("?", color = config.topBarOpenIntroScreenButton.color.colorOrPalette())
            }
        }
    }
}

/** The camera, with the frame handlers added once its view is created, the guidance, and the held frame after a read. */
@Composable
private fun CameraContent(config: VinScannerScreenConfiguration, viewModel: BaseVinViewModel, state: BaseVinViewModel.VinState) {
    Box(Modifier.fillMaxSize()) {
        // Keyed on config, so the finder is rebuilt only for a different configuration object. The
        // minimum insets are taken as dp values.
        val finder = remember(config) {
            FinderConfiguration(
                aspectRatio = config.viewFinder.aspectRatio,
                previewInsets = PaddingValues(
                    start = config.viewFinder.minimumInsets.left.dp,
                    top = config.viewFinder.minimumInsets.top.dp,
                    end = config.viewFinder.minimumInsets.right.dp,
                    bottom = config.viewFinder.minimumInsets.bottom.dp,
                ),
            )
        }
        // onViewCreated hands the created camera view to the view model so it can attach its frame
        // handlers.
        GalleroComposeCamera(
            viewModel = viewModel,
            finderConfiguration = finder,
            onViewCreated = { viewModel.registerFrameHandlers(it) },
        )
        // Only the fill and stroke colours of each polygon's style are replaced; the rest of the
        // style passed in is kept.
        if (config.shouldShowWordBoxes) {
            val fill = config.wordBoxesFillColor.colorOrPalette()
            val line = config.wordBoxesLineColor.colorOrPalette()
            GalleroVinWordboxOverlay(
                wordBoxesFlow = viewModel.wordBoxes,
                frameFlow = viewModel.frameFlow,
                getPolygonStyle = { it.copy(fillColor = fill, strokeColor = line) },
            )
        }
        Column(Modifier.align(Alignment.TopCenter).padding(top = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            val top = config.topUserGuidance
            if (top.visible && top.title.visible) {
                Text(top.title.textValue(), color = top.title.color.colorOrPalette(), modifier = Modifier.background(top.background.fillColor.colorOrPalette()).padding(8.dp))
            }
        }
        val guidance = config.finderViewUserGuidance
        // The finder guidance disappears once the step is Success.
        if (guidance.visible && guidance.title.visible && state !is BaseVinViewModel.VinState.Success) {
            Text(guidance.title.textValue(), color = guidance.title.color.colorOrPalette(),
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 96.dp)
                    .background(guidance.background.fillColor.colorOrPalette()).padding(8.dp))
        }
        // When the view model holds a frame, it is drawn last and cropped over the whole area,
        // covering the live preview, word boxes and guidance.
        viewModel.bitmap.collectAsState().value?.let { frame ->
            Image(frame.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * Composed only while showIntroDialog is true. An outside dismiss and the done button both call
 * onIntroDialogDismiss, so the view model decides when the dialog closes.
 */
@Composable
private fun IntroductionDialog(config: VinScannerScreenConfiguration, viewModel: BaseVinViewModel) {
    // Returning early drops the Dialog from composition, which is what closes it.
    if (!viewModel.showIntroDialog.collectAsState().value) return
    val intro = config.introScreen
    Dialog(onDismissRequest = { viewModel.onIntroDialogDismiss() }) {
        Column(Modifier.background(intro.backgroundColor.colorOrPalette()).padding(16.dp)) {
            if (intro.title.visible) Text(intro.title.textValue(), color = intro.title.color.colorOrPalette())
            if (intro.explanation.visible) Text(intro.explanation.textValue(), color = intro.explanation.color.colorOrPalette())
            TextButton(onClick = { viewModel.onIntroDialogDismiss() }) {
                Text(intro.doneButton.textValue(), color = intro.doneButton.foreground.color.colorOrPalette())
            }
        }
    }
}

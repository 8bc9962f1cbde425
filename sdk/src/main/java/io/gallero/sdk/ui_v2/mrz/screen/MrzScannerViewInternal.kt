/*
 * Builds the parts of the MRZ scanner screen: the theme around it, the top bar, the flash toggle,
 * the camera with its finder and guidance, and small functions that bind view-model actions to
 * callbacks. Colours and texts come from the configuration, which is read once from the view
 * model. The intro and flash controls read the view model's state flows, so whether they are
 * enabled or shown follows the view model. Close paths report a CloseReason, which
 * MrzScannerViewInternal converts to the Result.Failure its caller receives.
 */
package io.gallero.sdk.ui_v2.mrz.screen

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.toResultFailure
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.camera.FinderConfiguration
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.utils.keepScreenOn
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenTextLocalization

/**
 * The MRZ scanner screen inside its theme: the configuration's palette and texts (the fields of its
 * text localization by name), then [MrzScannerBoxContent] with the camera. A close of the view model
 * reaches [onMrzScannerClosed] as the failure the host gets.
 */
@Composable
internal fun MrzScannerViewInternal(
    modifier: Modifier = Modifier.fillMaxSize(),
    enableBackNavigation: Boolean = true,
    onMrzScannerClosed: (Result.Failure) -> Unit = {},
    viewModel: BaseMrzViewModel,
) {
    // Read once for this composition; a later change to viewModel.configuration is not picked up
    // here.
    val configuration = remember { viewModel.configuration }
    // Keeps the reflection in mappedStrings to one run instead of one per recomposition.
    val strings = remember { mappedStrings(configuration.localization) }
    val context = LocalContext.current
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(palette = configuration.palette, localization = Localization(strings))
    ) {
        BoxWithConstraints(modifier = modifier.keepScreenOn(configuration.keepScreenOn)) {
            // Each close reason coming from the content is converted with toResultFailure before
            // it reaches onMrzScannerClosed.
            MrzScannerBoxContent(
                enableBackNavigation = enableBackNavigation,
                config = configuration,
                previewMode = false,
                viewModel = viewModel,
                modifier = modifier,
                onMrzScannerClosed = { reason: CloseReason -> onMrzScannerClosed(reason.toResultFailure()) },
                context = context,
            )
        }
    }
}

/**
 * Copies each String-typed field declared directly on the localization class into a map keyed by
 * field name. A field named greeting holding "Hi" becomes the entry greeting to "Hi". Fields of
 * other types and inherited fields are skipped.
 */
private fun mappedStrings(localization: MrzScannerScreenTextLocalization): Map<String, String> = buildMap {
    MrzScannerScreenTextLocalization::class.java.declaredFields.forEach { field ->
        if (field.type == String::class.java) {
            // Kotlin property backing fields are private, so access must be opened before the
            // reflective read.
            field.isAccessible = true
            // A null field value fails this cast and throws.
            put(field.name, field.get(localization) as String)
        }
    }
}

/**
 * Unlike the two functions below, this calls onBackPressed at once instead of returning a lambda.
 */
internal fun mrzBackAction(viewModel: BaseMrzViewModel) = viewModel.onBackPressed()

/**
 * Returns a lambda, so the dismiss happens only when the caller invokes it.
 */
internal fun mrzIntroductionDismissAction(viewModel: BaseMrzViewModel): () -> Unit = { viewModel.onIntroDialogDismiss() }

/**
 * Closing the permission screen reports the same user cancel as the top bar's cancel button.
 */
internal fun cameraPermissionCloseAction(onMrzScannerClosed: (CloseReason) -> Unit): () -> Unit = {
    onMrzScannerClosed(CanceledByUser)
}

/** The space the floating action content keeps above the screen's bottom edge: the navigation bar and a margin. */
@Composable
internal fun calculateActionBarBottomPadding(): Dp =
    WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 16.dp

/** The top bar: the cancel button, which closes the screen as canceled by the user, and the title. */
@Composable
internal fun mrzScannerTopBarContent(
    config: MrzScannerScreenConfiguration,
    viewModel: BaseMrzViewModel,
    onMrzScannerClosed: (CloseReason) -> Unit,
) {
    val topBar = config.topBar
    Box(Modifier.fillMaxWidth().background(topBar.backgroundColor.colorOrPalette()).padding(8.dp)) {
        if (topBar.cancelButton.visible) {
            TextButton(onClick = { onMrzScannerClosed(CanceledByUser) }, modifier = Modifier.align(Alignment.CenterStart)) {
                Text(topBar.cancelButton.textValue(), color = topBar.cancelButton.foreground.color.colorOrPalette())
            }
        }
        if (topBar.title.visible) {
            Text(topBar.title.textValue(), color = topBar.title.color.colorOrPalette(), modifier = Modifier.align(Alignment.Center))
        }
        // The intro button is always composed; only its enabled state follows the view model's
        // flow.
        val introEnabled = viewModel.introDialogButtonEnabled.collectAsState()
        TextButton(onClick = { viewModel.onIntroClicked() }, enabled = introEnabled.value, modifier = Modifier.align(Alignment.CenterEnd)) {
            Text("?", color = topBar.title.color.colorOrPalette())
        }
    }
}

/** The floating action content: the flash toggle, where the device has a flash. */
@Composable
internal fun mrzScannerFabContent(
    config: MrzScannerScreenConfiguration,
    viewModel: BaseMrzViewModel,
) {
    val flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState()
    // Without a flash nothing is composed here. Because the flag is a flow, the toggle can appear
    // or vanish while the screen runs.
    if (!flashButtonEnabled.value) return
    val flashEnabled = viewModel.flashEnabled.collectAsState()
    Row {
        // Writes the view model's flash state directly. The label below reads the same state, so
        // it flips together with the torch.
        TextButton(onClick = { viewModel.flashEnabled.value = !flashEnabled.value }) {
            Text(if (flashEnabled.value) "?accessibilityStateFlashOnButton".textValue() else "?accessibilityStateFlashOffButton".textValue(),
                color = config.topBar.title.color.colorOrPalette())
        }
    }
}

/**
 * The camera with the MRZ finder (the view model's aspect ratio) and the user guidance above and in it; the
 * frame handlers are added to the camera view once it is created. While a snapped frame is held it is shown
 * over the camera.
 */
@Composable
internal fun mrzScannerHintContent(
    context: Context,
    config: MrzScannerScreenConfiguration,
    topHeight: MutableState<Dp>,
    viewModel: BaseMrzViewModel,
    bottomHeight: MutableState<Dp>,
    backgroundColor: Color,
    bitmapState: State<Bitmap?>,
    density: Density,
    previewMode: Boolean,
) {
    Box(Modifier.fillMaxSize().background(backgroundColor)) {
        // In preview mode no camera is composed, which leaves the background, the guidance and any
        // held frame.
        if (!previewMode) {
            // Rebuilt when the configuration or either bar height changes; viewModel.aspectRatio
            // is not a key, so a change to it alone keeps the old finder. Each inset adds a bar
            // height to the minimum inset, so a top inset of 16 with a 56 dp top bar gives 72 dp.
            val finder = remember(config, topHeight.value, bottomHeight.value) {
                FinderConfiguration(
                    aspectRatio = viewModel.aspectRatio,
                    previewInsets = androidx.compose.foundation.layout.PaddingValues(
                        start = config.viewFinder.minimumInsets.left.dp,
                        top = config.viewFinder.minimumInsets.top.dp + topHeight.value,
                        end = config.viewFinder.minimumInsets.right.dp,
                        bottom = config.viewFinder.minimumInsets.bottom.dp + bottomHeight.value,
                    ),
                )
            }
            // Frame handlers are registered through the view model each time the camera view is
            // created.
            GalleroComposeCamera(
                viewModel = viewModel,
                finderConfiguration = finder,
                onViewCreated = { viewModel.registerFrameHandlers(it) },
            )
        }
        UserGuidance(config.topUserGuidance, Modifier.align(Alignment.TopCenter).padding(top = 8.dp))
        UserGuidance(config.finderViewUserGuidance, Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp))
        // Drawn last in the Box, so a held frame covers the camera and both guidance texts until
        // bitmapState becomes null.
        bitmapState.value?.let { frame ->
            Image(frame.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
    }
}

@Composable
private fun UserGuidance(guidance: UserGuidanceConfiguration, modifier: Modifier) {
    // The guidance shows only when both the block and its title are marked visible.
    if (!guidance.visible || !guidance.title.visible) return
    Text(
        guidance.title.textValue(),
        color = guidance.title.color.colorOrPalette(),
        modifier = modifier.background(guidance.background.fillColor.colorOrPalette()).padding(8.dp),
    )
}

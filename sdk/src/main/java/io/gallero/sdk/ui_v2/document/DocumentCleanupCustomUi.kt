package io.gallero.sdk.ui_v2.document

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanupConfiguration
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerDocumentCleanupCustomUIComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupCustomUIModule
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupActionController
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupCustomUIInternal
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupCustomUiViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A composable function that allows users to clean up issues on a provided image.
 *
 * @param image The initial image passed to [DocumentCleanupCustomUI] to be cleaned up.
 * @param modifier A [Modifier] to be applied to the cleanup UI screen.
 * @param documentCleanupConfiguration Configuration for image processing. See [DocumentCleanupConfiguration].
 * @param backgroundColor Background color for the cleanup UI. Default is [Color.Black].
 * @param brushSize Size of the brush used to clean the image. Default is 40.dp.
 * @param brushColor Color of the brush used to clean the image. Default is [Color.Red].
 * @param maxZoomScale Maximum scaling factor the image is allowed to zoom in. Default is 18f.
 * @param onActionControllerCreated Receives the [DocumentCleanupActionController] that controls the cleanup screen actions.
 * @param onResultImageChanged Receives the [ImageRef] with the latest modifications whenever the result image changes.
 * @param onError Triggered by any cleanup UI error.
 */
@Composable
fun DocumentCleanupCustomUI(
    image: ImageRef,
    modifier: Modifier = Modifier,
    documentCleanupConfiguration: DocumentCleanupConfiguration? = DocumentCleanupConfiguration(),
    backgroundColor: Color = Color.Black,
    brushSize: Dp = 40.dp,
    brushColor: Color = Color.Red,
    maxZoomScale: Float = 18f,
    onActionControllerCreated: (DocumentCleanupActionController) -> Unit = {},
    onResultImageChanged: (ImageRef) -> Unit = {},
    onError: (Result.Failure) -> Unit = {}
) {
    val context = LocalContext.current
    // Remembered so the same injector receives the factory across recompositions.
    val viewModelInjector = remember { ViewModelInjector() }

    // Built once from the application context, so the component is not tied to the current
    // activity.
    val sdkUIComponent = remember {
        val sdkComponent = SdkComponentProvider(context.applicationContext).sdkComponent
        DaggerSDKUIComponent.builder()
            .sdkComponent(sdkComponent)
            .build()
    }

    // Builds the screen component once and injects the view model factory
    remember {
        DaggerDocumentCleanupCustomUIComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .documentCleanupCustomUIModule(
                DocumentCleanupCustomUIModule()
            )
            .build()
            .also { it.inject(viewModelInjector) }
    }

    // Must be read after the remember block above has run inject, otherwise the factory is not yet
    // set.
    val factory = viewModelInjector.factory
    // The !! throws if no ViewModelStoreOwner is provided in the composition. The owner retains
    // the view model, so the factory is used only when it is first created.
    val viewModel: DocumentCleanupCustomUiViewModel = viewModel(
        viewModelStoreOwner = LocalViewModelStoreOwner.current!!,
        factory = factory,
    )

    // Collectors restart only when the view model changes, so the callbacks captured on first
    // launch keep receiving events even if the caller later passes new lambdas.
    LaunchedEffect(viewModel) {
        viewModel.onResultImageChanged.onEach {
            onResultImageChanged(it)
        }.launchIn(this)

        viewModel.onError.onEach {
            onError(it)
        }.launchIn(this)
    }

    // Re-runs initialize whenever the image or configuration changes by equality; a null
    // configuration is passed through as is.
    LaunchedEffect(key1 = image, key2 = documentCleanupConfiguration) {
        viewModel.initialize(
            image = image,
            documentCleanupConfiguration = documentCleanupConfiguration
        )
    }

    DocumentCleanupCustomUIInternal(
        viewModel = viewModel,
        modifier = modifier,
        backgroundColor = backgroundColor,
        brushSize = brushSize,
        brushColor = brushColor,
        maxZoomScale = maxZoomScale,
        onActionControllerCreated = onActionControllerCreated,
    )
}

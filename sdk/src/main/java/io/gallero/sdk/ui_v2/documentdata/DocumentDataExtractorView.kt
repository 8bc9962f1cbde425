/*
 * Shows the document data extraction screen as a Composable. It builds a Dagger graph from the
 * app-wide SDK component plus a per-screen module that carries the screen and native
 * configurations. That graph fills a ViewModelInjector, which supplies the factory for the view
 * model. The view model's submit and close flows are then forwarded to the caller's callbacks
 * while the internal view renders.
 */
package io.gallero.sdk.ui_v2.documentdata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerDocumentDataCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.DocumentDataModule
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import io.gallero.sdk.ui_v2.documentdata.configuration.LocalDocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui_v2.documentdata.screen.BaseDocumentDataExtractorViewModel
import io.gallero.sdk.ui_v2.documentdata.screen.DocumentDataExtractorViewInternal
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Gallero Document Data Extractor UI component(view).
 *
 * @param modifier - used for configuring basic Compose Modifiers
 * @param configuration - contains the UI configuration of the screen
 * @param enableBackNavigation - passed on to the internal view to control back navigation
 * @param onDocumentExtracted - Result callback
 * @param onDocumentExtractorClosed - callback called when the extractor is closed
 * */
@Composable
fun DocumentDataExtractorView(
  modifier: Modifier = Modifier,
  configuration: DocumentDataExtractorScreenConfiguration,
  enableBackNavigation: Boolean = true,
  onDocumentExtracted: (result: DocumentDataExtractorUiResult) -> Unit = {},
  onDocumentExtractorClosed: (Result.Failure) -> Unit = {},
) {
  val context = LocalContext.current
  // The graph is remembered with no keys, so it is built once per composition. It uses the
  // application context rather than the screen's context.
  val diContainer: SDKUIComponent = remember {
    DaggerSDKUIComponent
      .builder()
      .sdkComponent(SdkComponentProvider(context.applicationContext).getSdkComponent())
      .build()
  }

  val viewModelInjector = remember { ViewModelInjector() }
  // This is read on every recomposition, but only its value at first composition reaches the
  // module, because the component below is remembered without keys.
  val screenNativeConfiguration = LocalDocumentDataExtractorNativeConfiguration.current
  @Suppress("UNUSED_VARIABLE")
  val component = remember {
    // The value is kept only for its side effect: inject fills viewModelInjector, which
    // injectViewModel reads right after. This block must therefore run before that call.
    DaggerDocumentDataCameraComponent
      .builder()
      .sDKUIComponent(diContainer)
      .documentDataModule(
        DocumentDataModule(
          configuration = configuration,
          nativeConfiguration = screenNativeConfiguration,
        )
      )
      .build()
      .apply {
        inject(viewModelInjector)
      }
  }

  val viewModel: BaseDocumentDataExtractorViewModel = injectViewModel(viewModelInjector)

  // The Unit key starts collection once, in the effect's scope, so it is cancelled when the view
  // leaves composition. The callback captured on first composition is the one used.
  LaunchedEffect(Unit) {
    viewModel.submitAction
      .onEach { result ->
        onDocumentExtracted(
          DocumentDataExtractorUiResult(
            recognitionStatus = result.status,
            document = result.document,
            croppedImage = result.croppedImage,
          )
        )
      }
      .launchIn(this)
  }
  // Close results reach the caller both from this flow and from the internal view's own close
  // callback.
  LaunchedEffect(Unit) {
    viewModel.closeAction
      .onEach { result ->
        onDocumentExtractorClosed(result)
      }
      .launchIn(this)
  }

  DocumentDataExtractorViewInternal(
    modifier = modifier,
    enableBackNavigation = enableBackNavigation,
    onDocumentExtractionClosed = onDocumentExtractorClosed,
    viewModel = viewModel,
  )
}

@Composable
private fun injectViewModel(injector: ViewModelInjector): BaseDocumentDataExtractorViewModel {
  // The view model is scoped to the current ViewModelStoreOwner, so recompositions get the same
  // instance. checkNotNull throws IllegalStateException when no owner is provided.
  val factory = injector.factory
  return androidx.lifecycle.viewmodel.compose.viewModel(
    factory = factory,
    viewModelStoreOwner =
      checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
      },
  )
}

package io.gallero.sdk.ui_v2.vin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.components.DaggerVinCameraComponent
import io.gallero.sdk.ui_v2.di.modules.VinModule
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerUiResult
import io.gallero.sdk.ui_v2.vin.screen.BaseVinViewModel
import io.gallero.sdk.ui_v2.vin.screen.VinScannerViewInternal
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * VinScannerView is the entry point into the VIN Scanner module.
 * Embedding VinScannerView into the Compose hierarchy (i.e. inside the Activity or Fragment)
 * will replace existing content with the VIN Scanner view.
 *
 * @param modifier defines the modifier of Vin Scanner view in compose layout.
 * @param configuration defines the VIN Scanner configuration for VinScannerView.
 * @param enableBackNavigation defines whether back navigation is enabled.
 * @param onVinScanned callback to catch the result of VIN Scanner UI interaction.
 * @param onVinScannerClosed callback invoked when terminal UI action is invoked (e.g. Close button is pressed). Also
 * optionally provides caught error encountered within the component.
 */
@Composable
fun VinScannerView(
    modifier: Modifier = Modifier,
    configuration: VinScannerScreenConfiguration,
    enableBackNavigation: Boolean = true,
    onVinScanned: (VinScannerUiResult) -> Unit = {},
    onVinScannerClosed: (Result.Failure) -> Unit = {}
) {
    val context = LocalContext.current
    val uiComponent = remember {
         DaggerSDKUIComponent.builder()
             .sdkComponent(
                 SdkComponentProvider(context.applicationContext).sdkComponent
             )
             .build()
    }
    val viewModelInjector = remember { ViewModelInjector() }
    // Injecting here fills viewModelInjector before injectViewModel reads its factory below, so
    // this block must stay ahead of that call. Like the other remember blocks it has no keys, so
    // configuration is read only on first composition.
    val vinCameraComponent = remember {
        DaggerVinCameraComponent.builder()
            .sDKUIComponent(uiComponent)
            .vinModule(VinModule(configuration = configuration))
            .build().also { component ->
                component.inject(viewModelInjector)
            }
    }

    val vinViewModel = injectViewModel(viewModelInjector)
    // With a Unit key the collection starts once and is cancelled when the view leaves
    // composition; it keeps the onVinScanned from the first composition.
    LaunchedEffect(Unit) {
        vinViewModel.submitAction.onEach { vinResult ->
            onVinScanned(vinResult)
        }.launchIn(this)
    }
    LaunchedEffect(Unit) {
        vinViewModel.closeAction.onEach { error ->
            onVinScannerClosed(error)
        }.launchIn(this)
    }
    // Closing is reported both through this callback and through closeAction above.
    VinScannerViewInternal(
        modifier = modifier,
        enableBackNavigation = enableBackNavigation,
        onScreenClosed = onVinScannerClosed,
        viewModel = vinViewModel
    )
}

@Composable
private fun injectViewModel(injector: ViewModelInjector): BaseVinViewModel
{
    // viewModel() uses this factory only when the current ViewModelStoreOwner holds no
    // BaseVinViewModel yet; otherwise the stored instance is returned.
    val factory = injector.factory
    return viewModel(factory = factory )
}

/*
 * Hosts the barcode scanner screen in Compose and picks its view model from the configured
 * scanning use case. The SDK UI component is built first, and the camera component built on top of
 * it fills the injector's factory. injectViewModel then uses that factory. The chosen view model's
 * result and close flows are forwarded to the caller's callbacks, and the view model itself goes
 * to BarcodeScannerViewInternal for rendering.
 */
package io.gallero.sdk.ui_v2.barcode

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.LocalBarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun BarcodeScannerView(
    modifier: Modifier = Modifier.fillMaxSize(),
    configuration: BarcodeScannerScreenConfiguration,
    enableBackNavigation: Boolean = true,
    onBarcodeScanned: (BarcodeScannerUiResult) -> Unit = {},
    onBarcodeScannerClosed: (Result.Failure) -> Unit = {},
    onCloseInterfaceRegistered: (IForceCloseCallback) -> Unit = {},
) {
   val context = LocalContext.current

    // Built once per composition because remember has no keys, so the components keep the objects
    // from the first pass.
    val sdkUiComponent = remember {
        DaggerSDKUIComponent.builder()
            .sdkComponent(SdkComponentProvider(context.applicationContext).getSdkComponent())
            .build()
    }

    val screenInjector = remember { ViewModelInjector() }

    val nativeConfiguration = LocalBarcodeNativeConfiguration.current

    // This must run before injectViewModel below, since inject fills screenInjector, whose factory
    // the view model lookup reads. The module captures the configuration and native configuration
    // seen at first composition.
    val barcodeCameraComponent = remember {
        DaggerBarcodeCameraComponent.builder()
            .sDKUIComponent(sdkUiComponent)
            .barcodeModule(BarcodeModule(configuration, nativeConfiguration))
            .build()
            .also { it.inject(screenInjector) }
    }

    // viewModel() returns the instance already held by the current ViewModelStoreOwner, so the
    // factory only matters the first time.
    val viewModel = injectViewModel(configuration, screenInjector)

    // The Unit key runs this once when the view enters composition, handing the caller the view
    // model as its force-close handle.
    LaunchedEffect(Unit) {
        onCloseInterfaceRegistered(viewModel)
    }

    // Both collectors are launched in the effect's scope, so they stop when the view leaves
    // composition.
    LaunchedEffect(Unit) {
        viewModel
            .resultFlow
            .onEach { onBarcodeScanned(it) }.launchIn(this)

        viewModel
            .closeAction
            .onEach { onBarcodeScannerClosed(it) }.launchIn(this)
    }

    BarcodeScannerViewInternal(
        modifier = modifier,
        enableBackNavigation = enableBackNavigation,
        onBarcodeScannerClosed = onBarcodeScannerClosed,
        viewModel = viewModel,
    )
}

/**
 * The when has no else branch, so each useCase type maps to exactly one view model class.
 */
@Composable
private fun injectViewModel(
    configuration: BarcodeScannerScreenConfiguration,
    injector: ViewModelInjector,
): BaseBarcodeViewModel =
    when (configuration.useCase) {
        is MultipleScanningMode -> viewModel<MultipleScanningUseCaseViewModel>(
            factory = injector.factory
        )
        is SingleScanningMode -> viewModel<SingleScanningUseCaseViewModel>(
            factory = injector.factory
        )
        is FindAndPickScanningMode -> viewModel<FindAndPickUseCaseViewModel>(
            factory = injector.factory
        )
    }

/*
 * Shows a Compose barcode scanner screen and links its ViewModel to the caller's callbacks. It
 * builds a Dagger UI component from the SDK's own component, then a camera component that fills a
 * ViewModelInjector. It picks a ViewModel class by the configuration's use case. Each Result the
 * ViewModel emits goes to onBarcodeScanned or onBarcodeScannerClosed. The injector must be filled
 * before injectViewModel reads its factory, so the order of the remembered blocks matters.
 */
package io.gallero.sdk.ui_v2.barcode

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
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
import io.gallero.sdk.ui_v2.barcode.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui_v2.barcode.di.components.DaggerBarcodeSDKUIComponent
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * BarcodeScannerView provides a composable barcode scanner screen.
 *
 * @param modifier Modifier for the composable.
 * @param configuration Configuration for the barcode scanner screen.
 * @param enableBackNavigation Whether to enable back navigation.
 * @param onBarcodeScanned Callback for when a barcode is scanned.
 * @param onBarcodeScannerClosed Callback for when the barcode scanner is closed.
 *
 * @see BarcodeScannerScreenConfiguration
 * @see BarcodeScannerUiResult
 * @see CloseReason
 */
@Composable
fun BarcodeScannerView(
        modifier: Modifier = Modifier.fillMaxSize(),
        configuration: BarcodeScannerScreenConfiguration,
        enableBackNavigation: Boolean = true,
        onBarcodeScanned: (BarcodeScannerUiResult) -> Unit = {},
        onBarcodeScannerClosed: (CloseReason) -> Unit = {},
        onCloseInterfaceRegistered: (IForceCloseCallback) -> Unit = {}
) {
    val context = LocalContext.current
    // Built once and kept across recompositions. The remember call has no keys, so it is not
    // rebuilt when the arguments change.
    val sdkComponent = remember {
        DaggerBarcodeSDKUIComponent.builder()
                .galleroBarcodeScannerSDKComponent(
                        GalleroBarcodeScannerSDK(context.applicationContext)
                                .getGalleroBarcodeScannerSDKComponent()
                )
                .build()
    }

    val injector = remember { ViewModelInjector() }
    val nativeConfiguration = LocalBarcodeNativeConfiguration.current

    // This block matters for its inject step: it fills the injector with the configuration and the
    // composition-local native configuration. That gives injector.factory its dependencies before
    // the ViewModel is requested below.
    val cameraComponent = remember {
        DaggerBarcodeCameraComponent.builder()
                .barcodeSDKUIComponent(sdkComponent)
                .barcodeModule(BarcodeModule(configuration, nativeConfiguration))
                .build()
                .also { it.inject(injector) }
    }

    // The viewModel call scopes the instance to the nearest ViewModelStoreOwner, so the same
    // ViewModel survives recomposition while that owner lives.
    val viewModel = injectViewModel(configuration, injector)

    // Runs once when the screen enters composition. It hands the ViewModel itself to the caller as
    // the IForceCloseCallback.
    LaunchedEffect(Unit) { onCloseInterfaceRegistered(viewModel) }

    // Collects results in the effect's scope, so collection stops when the view leaves
    // composition. A Failure carries the close reason; a Success carries the scanned result.
    LaunchedEffect(Unit) {
        viewModel.resultFlow
                .onEach { result ->
                    when (result) {
                        is Result.Failure -> {
                            onBarcodeScannerClosed(result.error)
                        }
                        is Result.Success -> onBarcodeScanned(result.value)
                    }
                }
                .launchIn(this)
    }

    // onBarcodeScannerClosed is passed here as well, so the internal UI can report a close
    // directly, separate from the result flow.
    BarcodeScannerViewInternal(
            modifier,
            enableBackNavigation,
            onBarcodeScannerClosed,
            viewModel,
    )
}

@Composable
private fun injectViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        injector: ViewModelInjector
): BaseBarcodeViewModel {

    // The when is exhaustive over the three use-case kinds, and every branch uses the same
    // factory. For example, SingleScanningMode yields SingleScanningUseCaseViewModel. Because the
    // ViewModel is looked up by class, each mode gets its own instance in the store.
    return when (configuration.useCase) {
        is MultipleScanningMode -> viewModel<MultipleScanningUseCaseViewModel>(factory = injector.factory)
        is SingleScanningMode -> viewModel<SingleScanningUseCaseViewModel>(factory = injector.factory)
        is FindAndPickScanningMode -> viewModel<FindAndPickUseCaseViewModel>(factory = injector.factory)
    }
}

/*
 * Hosts the credit card scanner as a composable. It builds a UI component from the SDK component,
 * then a camera component that injects a view model factory into a ViewModelInjector. It then gets
 * a BaseCreditCardViewModel from the current ViewModelStoreOwner through that factory. Two effects
 * forward the view model's submit and close flows to the caller's callbacks, and
 * CreditCardScannerViewInternal draws the screen.
 */
package io.gallero.sdk.ui_v2.creditcard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerUiResult
import io.gallero.sdk.ui_v2.creditcard.configuration.LocalCreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.screen.BaseCreditCardViewModel
import io.gallero.sdk.ui_v2.creditcard.screen.CreditCardScannerViewInternal
import io.gallero.sdk.ui_v2.di.components.DaggerCreditCardCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.CreditCardModule
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun CreditCardScannerView(
    modifier: Modifier = Modifier,
    configuration: CreditCardScannerScreenConfiguration,
    enableBackNavigation: Boolean = true,
    onCreditCardScanned: (CreditCardScannerUiResult) -> Unit = {},
    onCreditCardScannerClosed: (Result.Failure) -> Unit = {},
) {
    val context = LocalContext.current
    // Built with the application context and kept across recompositions.
    val sdkUIComponent = remember {
        DaggerSDKUIComponent.builder()
            .sdkComponent(SdkComponentProvider(context.applicationContext).getSdkComponent())
            .build()
    }
    val viewModelInjector = remember { ViewModelInjector() }
    val nativeConfig = LocalCreditCardNativeConfiguration.current
    // Built once so the injector receives its view model factory
    val cameraComponent = remember {
        DaggerCreditCardCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .creditCardModule(CreditCardModule(configuration, nativeConfig))
            .build().apply { inject(viewModelInjector) }
    }

    val viewModel = injectViewModel(viewModelInjector)

    // Runs once while the view stays in composition, and collection stops when it leaves. Each
    // flow gets its own effect.
    LaunchedEffect(Unit) {
        viewModel.submitAction.onEach {
            onCreditCardScanned(CreditCardScannerUiResult(it.scanningStatus, it.creditCard))
        }.launchIn(this)
    }

    LaunchedEffect(Unit) {
        viewModel.closeAction.onEach { closeError ->
            onCreditCardScannerClosed(closeError)
        }.launchIn(this)
    }

    CreditCardScannerViewInternal(
        modifier,
        enableBackNavigation,
        onCreditCardScannerClosed,
        viewModel
    )
}

@Composable
private fun injectViewModel(vmInjector: ViewModelInjector): BaseCreditCardViewModel {
    val factory = vmInjector.factory
    // checkNotNull throws IllegalStateException when no owner is provided.
    val storeOwner: ViewModelStoreOwner =
        checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
    // With a null key the owner keeps one view model per class, so the factory is used only the
    // first time.
    return viewModel(
        modelClass = BaseCreditCardViewModel::class,
        viewModelStoreOwner = storeOwner,
        key = null,
        factory = factory,
        extras = if (storeOwner is HasDefaultViewModelProviderFactory) {
            storeOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    )
}

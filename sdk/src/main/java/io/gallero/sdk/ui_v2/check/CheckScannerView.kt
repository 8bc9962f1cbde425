package io.gallero.sdk.ui_v2.check

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerUiResult
import io.gallero.sdk.ui_v2.check.configuration.LocalCheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.screen.BaseCheckScannerViewModel
import io.gallero.sdk.ui_v2.check.screen.CheckScannerViewInternal
import io.gallero.sdk.ui_v2.common.activity.toResultFailure
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.CheckCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerCheckCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.CheckModule
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * This is a composable which provides complete ready to use Check Scanning screen to the developers who wants to
 * embed our screen directly to their compose view hierarchy.
 *
 * @param modifier optional modifier
 * @param configuration mandatory configuration object
 * @param onCheckScanned gives callback when image gets processed
 * @param onCheckScannerClosed gives callback when the scanner gets closed
 * */
@Composable
fun CheckScannerView(
    modifier: Modifier = Modifier,
    configuration: CheckScannerScreenConfiguration,
    enableBackNavigation: Boolean = true,
    onCheckScanned: (CheckScannerUiResult) -> Unit = {},
    onCheckScannerClosed: (Result.Failure) -> Unit = {},
) {
    // setup SDK
    val context: Context = LocalContext.current
    // Uses the application context so the remembered component does not hold on to the Activity.
    val sdkUIComponent: SDKUIComponent =
        remember { DaggerSDKUIComponent.builder().sdkComponent(SdkComponentProvider(context.applicationContext).getSdkComponent()).build() }
    val screenInjector = remember { ViewModelInjector() }

    val nativeConfiguration = LocalCheckNativeConfiguration.current

    // get screen ViewModel
    val checkCameraComponent: CheckCameraComponent = remember {
        // Built only once per composition, with no remember keys, so later changes to
        // configuration or nativeConfiguration are not picked up. Injection must fill
        // screenInjector here, before injectViewModel reads its factory.
        DaggerCheckCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .checkModule(CheckModule(configuration, nativeConfiguration))
            .build()
            .also { it.inject(screenInjector) }
    }

    // Must run after checkCameraComponent is built, since injection supplies the factory used
    // here.
    val viewModel: BaseCheckScannerViewModel = injectViewModel(screenInjector)

    // listen to Screen's ViewModel's events
    LaunchedEffect(Unit) {
        // Started once and cancelled when this composable leaves the composition.
        viewModel.submitAction
            .onEach { onCheckScanned(CheckScannerUiResult(it.status, it.croppedImage, it.check)) }
            .launchIn(this)
    }
    LaunchedEffect(Unit) {
        viewModel.closeAction
            .onEach { onCheckScannerClosed(it.toResultFailure()) }
            .launchIn(this)
    }

    // get the composable screen
    CheckScannerViewInternal(modifier, enableBackNavigation, onCheckScannerClosed, viewModel)
}

// Obtains the screen ViewModel from the current ViewModelStoreOwner using the injector's factory
@Composable
private fun injectViewModel(injector: ViewModelInjector): BaseCheckScannerViewModel {
    // The factory is used only when the current ViewModelStoreOwner has no such ViewModel yet;
    // otherwise the stored instance is returned.
    return viewModel(factory = injector.factory)
}

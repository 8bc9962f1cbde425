/*
 * Hosts the text pattern scanner as a composable by building a dependency graph from the given
 * configuration, getting a view model from it and forwarding the view model's events to the
 * caller's callbacks. The SDK UI component is built first and feeds the scanner component, which
 * fills a ViewModelInjector with a factory. Only then is the view model created through that
 * factory. Detections from submitAction become TextPatternScannerUiResult values, and closeAction
 * events become Result.Failure values.
 */
package io.gallero.sdk.ui_v2.textpattern

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.ui_v2.common.activity.toResultFailure
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.components.DaggerTextPatternCameraComponent
import io.gallero.sdk.ui_v2.di.modules.TextPatternModule
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import io.gallero.sdk.ui_v2.textpattern.screen.BaseTextPatternViewModel
import io.gallero.sdk.ui_v2.textpattern.screen.TextPatternScannerViewInternal
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Composable TextPatternScannerScreen.
 * You will get a [TextPatternScannerUiResult] on every text pattern detection.
 *
 * @param modifier See [androidx.compose.ui.Modifier]
 * @param configuration Mandatory [TextPatternScannerScreenConfiguration] that has all required information
 * to start text pattern scanning.
 * @param enableBackNavigation Flag which enables device back button. The default is `true`.
 * @param onTextPatternScanned Callback for text pattern scanner result.
 * @param onTextPatternScannerClosed Callback which is triggered when the scanner is closed,
 * receiving a `Result.Failure`.
 */
@Composable
fun TextPatternScannerView(
    modifier: Modifier = Modifier,
    configuration: TextPatternScannerScreenConfiguration,
    enableBackNavigation: Boolean = true,
    onTextPatternScanned: (TextPatternScannerUiResult) -> Unit = {},
    onTextPatternScannerClosed: (Result.Failure) -> Unit = {},
) {
    // The context is only used to reach the application context that the SDK component is built
    // from.
    val context = LocalContext.current

    // Remembered without keys, so the graph is built once per composition and reused on
    // recomposition.
    val sdkUIComponent = remember {
        DaggerSDKUIComponent.builder()
            .sdkComponent(SdkComponentProvider(context.applicationContext).getSdkComponent())
            .build()
    }

    val viewModelInjector = remember { ViewModelInjector() }

    // Building this graph runs inject, which sets the injector's factory. It must run before
    // injectViewModel reads that factory. The configuration is captured only on the first build.
    val dagger = remember {
        DaggerTextPatternCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .textPatternModule(TextPatternModule(configuration))
            .build()
            .apply {
                inject(viewModelInjector)
            }
    }

    // viewModel returns the instance already held by the current ViewModelStoreOwner if there is
    // one, and otherwise creates one with the injected factory.
    val registrationViewModel = injectViewModel(viewModelInjector)

    // Keyed on Unit, so collection starts once and is cancelled when the view leaves composition.
    // The callback captured at that first launch is the one that stays in use.
    LaunchedEffect(Unit) {
        registrationViewModel.submitAction.onEach { action ->
            onTextPatternScanned(
                TextPatternScannerUiResult(
                    action.rawText,
                    action.wordBoxes,
                    action.symbolBoxes,
                    action.confidence
                )
            )
        }.launchIn(this)
    }

    // Each close event is mapped with toResultFailure before it reaches the caller.
    LaunchedEffect(Unit) {
        registrationViewModel.closeAction.onEach { result ->
            onTextPatternScannerClosed(result.toResultFailure())
        }.launchIn(this)
    }

    TextPatternScannerViewInternal(
        modifier = modifier,
        enableBackNavigation = enableBackNavigation,
        onClosed = onTextPatternScannerClosed,
        viewModel = registrationViewModel
    )
}

@Composable
private fun injectViewModel(injector: ViewModelInjector): BaseTextPatternViewModel {
    return viewModel<BaseTextPatternViewModel>(factory = injector.factory)
}

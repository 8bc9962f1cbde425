/*
 * Shows the MRZ scanner screen and connects it to the SDK's dependency graph. The SDK UI component
 * and the camera component are built once per composition. The camera component injects the
 * view-model factory into a ViewModelInjector, and that factory is then used to obtain a
 * BaseMrzViewModel from the current ViewModelStoreOwner. The view model's submit and close flows
 * are forwarded to the caller's callbacks. Drawing is left to MrzScannerViewInternal.
 */
package io.gallero.sdk.ui_v2.mrz

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.SdkComponentProvider
import io.gallero.sdk.ui_v2.common.activity.toResultFailure
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.di.components.DaggerMrzCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.MrzModule
import io.gallero.sdk.ui_v2.mrz.configuration.LocalMrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerUiResult
import io.gallero.sdk.ui_v2.mrz.screen.BaseMrzViewModel
import io.gallero.sdk.ui_v2.mrz.screen.MrzScannerViewInternal
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun MrzScannerView(
    modifier: Modifier = Modifier,
    configuration: MrzScannerScreenConfiguration,
    enableBackNavigation: Boolean = true,
    onMrzScanned: (MrzScannerUiResult) -> Unit = {},
    onMrzScannerClosed: (Result.Failure) -> Unit = {},
) {
    val context = LocalContext.current
    val sdkComponent = remember {
        DaggerSDKUIComponent.builder()
            .sdkComponent(SdkComponentProvider(context.applicationContext).getSdkComponent())
            .build()
    }
    val injector = remember { ViewModelInjector() }

    val nativeConfig = LocalMrzNativeConfiguration.current
    // Builds the camera component once and injects the view model factory into the injector
    remember {
        // Because remember has no keys, the configuration and native configuration read on first
        // composition are kept, and later changes do not rebuild the component.
        DaggerMrzCameraComponent.builder()
            .sDKUIComponent(sdkComponent)
            .mrzModule(
                MrzModule(
                    configuration = configuration,
                    nativeConfiguration = nativeConfig,
                ),
            )
            .build().also { component ->
                component.inject(injector)
            }
    }

    // This must come after the injection block above, because injectViewModel reads
    // injector.factory.
    val viewModel = injectViewModel(injector)

    // Keyed on Unit, the collection starts once and stops when the composable leaves, so the
    // callbacks used are the ones captured on first composition.
    LaunchedEffect(Unit) {
        // Null emissions are dropped, so onMrzScanned receives only actual results.
        viewModel.submitAction
            .filterNotNull()
            .onEach {
                onMrzScanned(MrzScannerUiResult(it.rawMRZ, it.document))
            }
            .launchIn(this)
    }
    LaunchedEffect(Unit) {
        viewModel.closeAction
            .onEach {
                onMrzScannerClosed(it.toResultFailure())
            }
            .launchIn(this)
    }

    // onMrzScannerClosed is also passed straight to the internal view, which may call it itself.
    MrzScannerViewInternal(
        modifier = modifier,
        enableBackNavigation = enableBackNavigation,
        onMrzScannerClosed = onMrzScannerClosed,
        viewModel = viewModel,
    )
}

@Composable
private fun injectViewModel(
    injector: ViewModelInjector,
): BaseMrzViewModel {
    val factory = injector.factory
    // Throws IllegalStateException when nothing in the composition provides an owner.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Owners such as activities supply default extras (for example a SavedStateHandle source), and
    // other owners get none.
    val extras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }

    // With a null key the view model is cached per class in the owner, so recompositions get the
    // same instance and the factory runs only on first creation.
    return viewModel(
        modelClass = BaseMrzViewModel::class,
        viewModelStoreOwner = owner,
        key = null,
        factory = factory,
        extras = extras,
    )
}

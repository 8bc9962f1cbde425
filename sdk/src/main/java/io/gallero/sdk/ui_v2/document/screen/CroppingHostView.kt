/*
 * Hosts the standalone cropping screen inside a theme built from the host view model's
 * configuration. Two effects forward the host's submit and close flows to the caller's callbacks.
 * Localized strings are pulled by reflection from the configuration's localization object and fed
 * to the theme. The inner cropping view model comes from the injected factory. The back button and
 * the cropping view's finish both run one remembered go-back action.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.common.activity.toResultFailure
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.document.configuration.CroppingTextLocalization
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel

/**
 * The standalone cropping screen (`CroppingView`'s call): the cropping view of the configured page inside the
 * configuration's theme; [onSucceeded] once the crop is applied, [onCroppingClosed] with the reason the screen closed
 * otherwise (the `CroppingSucceededHandler`/`CroppingClosedHandler` take the host's actions, `CroppingGoBackAction`
 * the cancel button and back).
 */
@Composable
internal fun CroppingHostView(
    modifier: Modifier = Modifier,
    onCroppingClosed: (Result.Failure) -> Unit,
    onSucceeded: () -> Unit,
    viewModel: CroppingHostViewModel,
) {
    // Keyed on the view model, so a recomposition with the same instance keeps this collector
    // instead of starting another.
    LaunchedEffect(viewModel) {
        viewModel.submitAction.collect(CroppingSucceededHandler(onSucceeded))
    }
    LaunchedEffect(viewModel) {
        // Close reasons become a Result.Failure before reaching the caller.
        viewModel.closeAction.collect(CroppingClosedHandler { onCroppingClosed(it.toResultFailure()) })
    }
    val configuration = viewModel.configuration
    // Remembered per configuration, so the reflection pass runs once and not on every
    // recomposition.
    val strings = remember(configuration) { localizedStrings(configuration.localization) }
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(palette = configuration.palette, localization = Localization(strings))
    ) {
        // One instance serves both BackHandler and onFlowFinished, so both exits behave the same.
        val goBack = remember(viewModel) { CroppingGoBackAction(viewModel) }
        BackHandler { goBack() }
        val factory = LocalViewModelInjector.current.getFactory(Bundle())
        // viewModel() returns the instance already stored for this owner, so the factory is only
        // used when none exists yet.
        val croppingViewModel: CroppingViewModel = viewModel(factory = factory)
        CroppingScreenView(modifier = modifier, viewModel = croppingViewModel, onFlowFinished = goBack)
    }
}

/**
 * Every String-typed field declared on CroppingTextLocalization becomes an entry keyed by the
 * field's name, and fields of other types are skipped. For example, a String field named x holding
 * "Crop" gives the entry x to "Crop".
 */
private fun localizedStrings(localization: CroppingTextLocalization): Map<String, String> = buildMap {
    CroppingTextLocalization::class.java.declaredFields.forEach { field ->
        if (field.type == String::class.java) {
            // Lets private fields be read. The cast below throws if a field holds null.
            field.isAccessible = true
            put(field.name, field.get(localization) as String)
        }
    }
}

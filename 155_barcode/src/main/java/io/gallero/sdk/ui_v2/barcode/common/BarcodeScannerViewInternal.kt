/*
 * Builds the barcode scanner screen by wrapping its content in a theme made from the view model's
 * configuration, then rendering it in a box that can keep the screen awake. The configuration is
 * read once and remembered. Its localization object is flattened by reflection into a
 * field-name-to-string map, which becomes the theme's Localization, so text lookups in the content
 * go through that map. The previews call the same entry point with a StubViewModel and vary
 * scanning mode, sheet height, finder style, aspect ratio and screen size.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview

import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeTextLocalization
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.FinderStyle
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.utils.keepScreenOn

/**
 * enableBackNavigation and onBarcodeScannerClosed pass through unchanged to the content; the close
 * callback does nothing by default.
 */
@Composable
internal fun BarcodeScannerViewInternal(
    modifier: Modifier = Modifier.fillMaxSize(),
    enableBackNavigation: Boolean = true,
    onBarcodeScannerClosed: (result: Result.Failure) -> Unit = {
    },
    viewModel: BaseBarcodeViewModel
) {
    // remember has no keys, so later recompositions reuse the configuration captured on the first
    // composition even if viewModel changes.
    val config = remember { viewModel.configuration }
    // The reflection pass runs once per composition lifetime instead of on every recomposition.
    val localizeMap = remember { config.localization.mappedStrings() }

    // Anything below that reads LocalGalleroTheme sees the configured palette and the mapped
    // strings.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            colorScheme = config.palette,
            localization = Localization(strings = localizeMap)
        )
    ) {
        // True when rendered by the IDE preview tool; passed on as previewMode.
        val isPreview = LocalInspectionMode.current
        BoxWithConstraints(
            modifier.keepScreenOn(viewModel.configuration.keepScreenOn)
        ) {
            // The content object is built and invoked at once inside the box scope, and it gets
            // the same modifier as the box.
            BarcodeScannerViewInternalContent(
                enableBackNavigation = enableBackNavigation,
                viewModel =viewModel,
                onBarcodeScannerClosed = onBarcodeScannerClosed,
                configuration = config,
                previewMode = isPreview,
                modifier= modifier).run { invoke() }
        }
    }
}

// Collects all String fields of the localization via reflection, keyed by field name.
private fun BarcodeTextLocalization.mappedStrings(): Map<String, String> {
    // Only fields declared directly on BarcodeTextLocalization are visited, not inherited ones.
    val strings = mutableMapOf<String, String>()
    BarcodeTextLocalization::class.java.declaredFields.onEach { field->
        field.isAccessible = true
        if (field.type == String::class.java) {
            // The cast throws if a String field holds null, and a non-String field never enters
            // the map.
            strings[field.name] = field.get(this) as String
        }
        field.isAccessible = false
    }
    return strings
}

@Preview(
    apiLevel = 34,
    device = "id:pixel_4_xl"
)
@Composable
private fun PreviewSingleMode() {
    val config = BarcodeScannerScreenConfiguration()
    // A non-square finder, unlike the 1.0 by 1.0 ratio the multiple-mode previews use; this config
    // is rebuilt on each composition because it is not remembered.
    config.viewFinder.aspectRatio = AspectRatio(1.0, 2.0)
    BarcodeScannerViewInternal(
        viewModel = StubViewModel(config)
    )
}

@Preview(
    apiLevel = 34,
    device = "id:pixel_4_xl"
)
@Composable
private fun PreviewMultipleModeSmallSheet() {
    // remember keeps one configuration instance across preview recompositions.
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            val mode = MultipleScanningMode()
            // The SMALL collapsed sheet height is the only difference from the large-sheet preview
            // below.
            mode.sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL
            useCase = mode
            viewFinder.style = FinderStyle.finderCorneredStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }

    BarcodeScannerViewInternal(
        viewModel = StubViewModel(config)
    )
}

@Preview(
    apiLevel = 34,
    device = "id:pixel_4_xl",
)
@Composable
private fun PreviewMultipleModeLargeSheet() {
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            val mode = MultipleScanningMode()
            mode.sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE
            useCase = mode
            viewFinder.style = FinderStyle.finderCorneredStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }

    BarcodeScannerViewInternal(
        viewModel = StubViewModel(config)
    )
}

/**
 * A 1280 by 800 dp spec at 240 dpi, with the preview area overridden to 1024 by 1024 dp.
 */
@Preview(
    apiLevel = 34, device = "spec:width=1280dp,height=800dp,dpi=240",
    widthDp = 1024, heightDp = 1024
)
@Composable
private fun PreviewSamsungFoldSingle() {
    // Uses the default configuration unchanged.
    BarcodeScannerViewInternal(
        viewModel = StubViewModel(
            BarcodeScannerScreenConfiguration()
        )
    )
}

@Preview(
    apiLevel = 34, device = "spec:width=1280dp,height=800dp,dpi=240",
    widthDp = 1024, heightDp = 1024
)
@Composable
private fun PreviewSamsungFoldMultiple() {
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            val mode = MultipleScanningMode()
            mode.sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE
            useCase = mode
            // Uses the stroked finder style, not the cornered one, with the same radius and stroke
            // width.
            viewFinder.style = FinderStyle.finderStrokedStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }

    BarcodeScannerViewInternal(
        viewModel = StubViewModel(config)
    )
}

/**
 * This preview sets no apiLevel, unlike the others.
 */
@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240",
    widthDp = 1024, heightDp = 1024
)
@Composable
private fun PreviewSamsungFoldMultipleSmallSheet() {
    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            val mode = MultipleScanningMode()
            mode.sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL
            useCase = mode
            viewFinder.style = FinderStyle.finderCorneredStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }

    BarcodeScannerViewInternal(
        viewModel = StubViewModel(config)
    )
}

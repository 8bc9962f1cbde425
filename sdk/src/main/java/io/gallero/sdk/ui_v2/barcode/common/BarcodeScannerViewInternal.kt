/*
 * Hosts the barcode scanner screen in Compose. It takes the view model's configuration, turns its
 * text localization into a name-to-text map by reflection, and provides that map with the
 * configured palette as the Gallero theme. Inside that theme it fills a box with the available
 * space, applies the keep-screen-on setting, and hands configuration, view model, back flag, close
 * callback and preview flag to BarcodeScannerContent. A helper chooses a vertical layout from the
 * available size and scanning mode. The previews render single and multiple mode on phone and
 * large-screen specs through a StubViewModel.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeTextLocalization
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.FinderStyle
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.utils.keepScreenOn

@Composable
internal fun BarcodeScannerViewInternal(
    modifier: Modifier = Modifier
        .fillMaxSize(),
    enableBackNavigation: Boolean = true,
    onBarcodeScannerClosed: ((Result.Failure) -> Unit)? = {},
    viewModel: BaseBarcodeViewModel
) {
    // Read once on first composition and kept across recompositions; the strings below are derived
    // from this same instance.
    val configuration = remember { viewModel.configuration }
    // Remembered, so the reflective mapping runs only once per composition; inside with,
    // localization resolves to configuration.localization.
    val strings = remember {
        with(configuration) {
            mappedStrings(localization)
        }
    }

    // Everything composed inside this block reads the palette and localized strings from
    // LocalGalleroTheme, so BarcodeScannerContent has to stay within it to get them.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = configuration.palette,
            localization = Localization(strings)
        ),
    ) {
        // True when rendered by the preview tooling, as in the preview functions below; passed on
        // to the content as previewMode.
        val previewMode = LocalInspectionMode.current

        // The keep-screen-on flag is read from viewModel.configuration directly rather than from
        // the remembered copy, and the same modifier is passed on to the content as well.
        BoxWithConstraints(modifier = modifier.keepScreenOn(viewModel.configuration.keepScreenOn)) {
            BarcodeScannerContent(
                configuration,
                enableBackNavigation,
                viewModel,
                onBarcodeScannerClosed,
                previewMode,
                modifier
            )
        }
    }
}

/**
 * Returns true whenever sizeIsEnough is false, whatever the mode. In single mode the layout is
 * vertical only when taller than wide, so 800 dp wide by 1280 dp high gives true. Otherwise the
 * height-to-width ratio must exceed 0.7: 1280 dp wide by 800 dp high gives 0.625, so false, while
 * 1024 by 1024 gives 1.0, so true.
 */
@Composable
private fun isVerticalLayoutMode(
    sizeIsEnough: Boolean,
    configuration: BarcodeScannerScreenConfiguration,
    maxHeight: Dp,
    maxWidth: Dp
) = if (sizeIsEnough) {
    if (configuration.useCase is SingleScanningMode) {
        maxHeight > maxWidth
    } else {
        val ratio = maxHeight / maxWidth
        ratio > 0.7
    }
} else {
    true
}

@Preview(apiLevel = 34, device = "id:pixel_4_xl")
@Composable
private fun PreviewSingleMode() {
    val configuration = BarcodeScannerScreenConfiguration().apply {
        // A 1:2 view finder in the default use case on a phone-sized device.
        viewFinder.aspectRatio = AspectRatio(1.0, 2.0)
    }

    BarcodeScannerViewInternal(viewModel = StubViewModel(configuration))
}


@Preview(apiLevel = 34, device = "id:pixel_4_xl")
@Composable
private fun PreviewMultipleModeSmallSheet() {
    val configuration = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL
            }

            viewFinder.style = FinderStyle.finderCorneredStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }

            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }
    BarcodeScannerViewInternal(viewModel = StubViewModel(configuration))
}

@Preview(apiLevel = 34, device = "id:pixel_4_xl")
@Composable
private fun PreviewMultipleModeLargeSheet() {
    val configuration = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE
            }

            viewFinder.style = FinderStyle.finderCorneredStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }

            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }
    BarcodeScannerViewInternal(viewModel = StubViewModel(configuration))
}

/**
 * widthDp and heightDp fix a 1024 by 1024 dp render area on a device spec of 1280 by 800 dp.
 */
@Preview(
    apiLevel = 34,
    widthDp = 1024,
    heightDp = 1024,
    device = "spec:width=1280dp,height=800dp,dpi=240"
)
@Composable
private fun PreviewSamsungFoldSingle() {
    BarcodeScannerViewInternal(viewModel = StubViewModel(BarcodeScannerScreenConfiguration()))
}


@Preview(
    apiLevel = 34,
    widthDp = 1024,
    heightDp = 1024,
    device = "spec:width=1280dp,height=800dp,dpi=240"
)
@Composable
private fun PreviewSamsungFoldMultiple() {
    val configuration = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE
            }

            viewFinder.style = FinderStyle.finderStrokedStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }

            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }
    BarcodeScannerViewInternal(viewModel = StubViewModel(configuration))
}


/**
 * Same render area and device spec as above, without a fixed API level.
 */
@Preview(
    widthDp = 1024,
    heightDp = 1024,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Composable
private fun PreviewSamsungFoldMultipleSmallSheet() {
    val configuration = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL
            }

            viewFinder.style = FinderStyle.finderCorneredStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }

            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }
    BarcodeScannerViewInternal(viewModel = StubViewModel(configuration))
}


// Maps every String field of the localization by its field name.
private fun mappedStrings(localization: BarcodeTextLocalization): Map<String, String> =
    buildMap {
        // declaredFields covers fields declared in BarcodeTextLocalization itself, private ones
        // included, but not inherited ones; their order does not matter because results are keyed
        // by field name.
        BarcodeTextLocalization::class.java.declaredFields.forEach { field ->
            field.isAccessible = true
            if (field.type == String::class.java) {
                // A String field holding null makes this cast throw, which fails the whole
                // mapping.
                this@buildMap[field.name] = field.get(localization) as String
            }
            // Accessibility is switched off again after each read, for every field whether or not
            // it was a String.
            field.isAccessible = false
        }
    }

/*
 * Renders the placeholder shown in a barcode bottom sheet when it has no content: an optional
 * round icon, title, subtitle and start-scanning button, stacked and centred. Each element's
 * visibility, text, colour and shadow come from a SheetContent config, while the button is shown
 * only when the caller asks for it. Two previews render the view with the default
 * multiple-scanning sheet content, one with the icon hidden.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Lays out the placeholder pieces top to bottom in a fixed order; startScanningClick is passed
 * straight to the button and does nothing by default.
 */
@Composable
internal fun BottomSheetEmptyView(
    modifier: Modifier = Modifier,
    config: SheetContent,
    showStartScanningButton: Boolean,
    startScanningClick: () -> Unit = {}
) {
    // The vertical scroll keeps every element reachable when the content is taller than the sheet,
    // and the 40dp padding insets the stack from the sheet's edges.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .sizeIn(maxWidth = 280.dp)
            .padding(40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each element and the spacer after it sit inside the same visibility check, so a hidden
        // element leaves no empty gap behind.
        if (config.placeholderIcon.visible) {
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .clip(CircleShape)
                    .background(config.placeholderIconBackground.colorOrPalette(), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // With a null contentDescription, accessibility services treat the icon as
                // decorative and skip it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_multiple_barcodes_empty),
                    contentDescription = null,
                    tint = config.placeholderIcon.color.colorOrPalette()
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
        }

        if (config.placeholderTitle.visible) {
            // The title uses the theme's h2 style, with shadow settings taken from its own config
            // entry, and is cut to one line with an ellipsis.
            Text(
                text = config.placeholderTitle.textValue(),
                style = io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme.current.typography.h2.withShadow(
                    config.placeholderTitle
                ),
                color = config.placeholderTitle.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(12.dp))
        }

        if (config.placeholderSubtitle.visible) {
            // The subtitle is centred and may wrap to at most five lines before it is cut off with
            // an ellipsis.
            Text(
                text = config.placeholderSubtitle.textValue(),
                style = LocalGalleroTheme.current.typography.body2.withShadow(config.placeholderSubtitle),
                color = config.placeholderSubtitle.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                maxLines = 5
            )
            Spacer(modifier = Modifier.height(24.dp))
        }

        // This check uses the caller's flag rather than a config field, so the host decides when
        // the button appears.
        if (showStartScanningButton) {
            io.gallero.sdk.ui_v2.common.components.GalleroButton(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth(),
                button = config.startScanningButton,
                onClick = startScanningClick
            )
        }
    }
}

@Composable
@Preview(widthDp = 360, heightDp = 780)
private fun BottomSheetEmptyPreview() {
    // The default sheet content from MultipleScanningMode shows every element, and this preview
    // also shows the button.
    val config = MultipleScanningMode().sheetContent
    BottomSheetEmptyView(
        modifier = Modifier.background(config.sheetColor.colorOrPalette()),
        config = config,
        showStartScanningButton = true,
        startScanningClick = {}
    )
}

@Composable
@Preview(widthDp = 360, heightDp = 780)
private fun BottomSheetEmptyPreviewNoIcon() {
    // Hiding the icon, with the button also off, starts the stack at the title, which shows how
    // the layout looks without the icon block.
    val config = MultipleScanningMode().sheetContent.apply {
        placeholderIcon.visible = false
    }
    BottomSheetEmptyView(
        modifier = Modifier.background(config.sheetColor.colorOrPalette()),
        config = config,
        showStartScanningButton = false,
        startScanningClick = {}
    )
}

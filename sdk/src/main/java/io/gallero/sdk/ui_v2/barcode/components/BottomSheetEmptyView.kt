/*
 * Renders a centred placeholder column for a barcode bottom sheet, driven entirely by a
 * SheetContent config. The icon, title and subtitle each render only when their config entry is
 * visible. Each brings its own trailing spacer, so a hidden item leaves no gap. The start-scanning
 * button always renders last, and two previews build the default MultipleScanningMode sheet
 * content, one with the icon hidden.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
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
import io.gallero.sdk.ui_v2.common.components.NavBarSpacer
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * The caller's modifier is applied first, so its effects (such as a background) sit outside the
 * 40dp padding added here. The click callback defaults to a no-op.
 */
@Composable
fun BottomSheetEmptyView(
    modifier: Modifier = Modifier,
    config: SheetContent,
    startScanningClick: () -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .sizeIn(maxWidth = 280.dp)
            .padding(40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Both clip and background use CircleShape, giving a 100dp disc whose colour comes from
        // placeholderIconBackground while the icon's tint comes separately from placeholderIcon.
        if (config.placeholderIcon.visible) {
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .clip(CircleShape)
                    .background(
                        color = config.placeholderIconBackground.colorOrPalette(),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription makes the icon purely decorative for accessibility
                // services.
                Icon(
                    painter = painterResource(R.drawable.ic_multiple_barcodes_empty),
                    contentDescription = null,
                    tint = config.placeholderIcon.color.colorOrPalette()
                )
            }
            // Spacing after each item lives inside its if block, so hiding the icon also removes
            // its 24dp gap before the title.
            Spacer(Modifier.height(24.dp))
        }
        if (config.placeholderTitle.visible) {
            // The title is capped at one line and ellipsised, so a long text never pushes the
            // button down.
            Text(
                text = config.placeholderTitle.textValue(),
                color = config.placeholderTitle.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.h2.withShadow(config.placeholderTitle),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.height(12.dp))
        }
        if (config.placeholderSubtitle.visible) {
            // The subtitle is centred and may wrap to five lines before ellipsis, unlike the
            // single-line title.
            Text(
                text = config.placeholderSubtitle.textValue(),
                color = config.placeholderSubtitle.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.body2.withShadow(config.placeholderSubtitle),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5
            )
            Spacer(Modifier.height(24.dp))
        }
        // The button is shown regardless of any visibility flag, at full column width and a fixed
        // 48dp height.
        GalleroButton(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            onClick = startScanningClick,
            config = config.startScanningButton
        )
        NavBarSpacer()
    }
}

@Preview(widthDp = 360, heightDp = 780)
@Composable
private fun BottomSheetEmptyPreview() {
    // The view paints no sheet background itself, so the preview passes sheetColor through the
    // modifier.
    val config = MultipleScanningMode().sheetContent
    BottomSheetEmptyView(
        modifier = Modifier.background(config.sheetColor.colorOrPalette()),
        config = config,
        startScanningClick = {}
    )
}

@Preview(widthDp = 360, heightDp = 780)
@Composable
private fun BottomSheetEmptyPreviewNoIcon() {
    // apply mutates the fresh config instance before use, hiding the icon and its spacer for this
    // preview only.
    val config = MultipleScanningMode().sheetContent.apply {
        placeholderIcon.visible = false
    }
    BottomSheetEmptyView(
        modifier = Modifier.background(config.sheetColor.colorOrPalette()),
        config = config,
        startScanningClick = {}
    )
}

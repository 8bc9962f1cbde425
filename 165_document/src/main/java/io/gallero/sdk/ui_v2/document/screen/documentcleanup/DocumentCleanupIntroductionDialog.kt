/*
 * Shows a modal bottom sheet that introduces three document cleanup gestures: a handle row, an
 * optional title with a divider, a scrolling list of three cards, and a full-width close button.
 * Every color, text and card image comes from the configuration object. The value of
 * showIntroDialog decides whether the sheet is shown. Both the sheet's own dismiss request and the
 * close button call onIntroDialogDismiss. The preview only provides a theme and draws nothing.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.components.GalleroModalBottomSheetDialog
import io.gallero.sdk.ui_v2.common.components.GalleroResponsiveText
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupIntroductionScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupItemCustomImage
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupItemDefaultImage

/**
 * Reading showIntroDialog.value inside composition subscribes this function to that state, so any
 * change recomposes it and shows or hides the sheet. The function never writes the state itself;
 * it only calls onIntroDialogDismiss, so the caller must set the state to false for the sheet to
 * close.
 */
@Composable
fun DocumentCleanupIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: DocumentCleanupIntroductionScreenConfiguration,
    onIntroDialogDismiss: () -> Unit,
) {

    // The three card configurations are read once here and picked by list index below; index 0 is
    // draw, 1 is pinch and 2 is move, so this order sets the card order on screen.
    val drawItem = config.draw
    val pinchItem = config.pinch
    val moveItem = config.move

    // The sheet content is a single Column whose children stack top to bottom: handle row,
    // optional title block, card list, divider and button.
    GalleroModalBottomSheetDialog(
        showDialog = showIntroDialog.value,
        backgroundColor = config.backgroundColor.colorOrPalette(),
        onDismissRequest = onIntroDialogDismiss,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .safeContentArea(bottom = true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The handle row is drawn whether or not the title is visible.
                BottomSheetRow(handleColor = config.handlerColor.colorOrPalette())
                // When the title is hidden, its box and the divider below it are both skipped, so
                // the card list follows the handle row directly.
                if (config.title.visible) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The title is centered in a box padded 16dp on each side, and longer text
                        // is cut with an ellipsis.
                        GalleroResponsiveText(
                            text = textValue(config.title),
                            modifier = Modifier.wrapContentSize(),
                            color = config.title.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            style = LocalGalleroTheme.current.typography.h3.withShadow(config.title)
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(config.dividerColor.colorOrPalette())
                    )
                }

                // weight(1f, false) bounds the list to the height left over by the header and the
                // button, without forcing it to fill that space. With few cards the sheet stays
                // short; with many the cards scroll while the close button stays visible.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, false)
                        .padding(horizontal = 24.dp)
                        .padding(top = 24.dp, bottom = 24.dp)
                ) {
                    // The count is fixed at 3, so indices 0, 1 and 2 are the only values; the else
                    // branches below are reached only for index 2.
                    items(3) { index ->
                        val item = when (index) {
                            0 -> drawItem
                            1 -> pinchItem
                            else -> moveItem
                        }
                        // The bundled drawable is picked by the same index as the card, but it is
                        // used only when that card's image is the default kind.
                        val mainImage = when (index) {
                            0 -> R.drawable.cleanup_draw_rotated
                            1 -> R.drawable.cleanup_zoom_rotated
                            else -> R.drawable.cleanup_drag_rotated
                        }
                        // Only the first two cards get a 24dp gap below them. For example, index 1
                        // gives 24dp and index 2 gives 0dp, so the space under the last card comes
                        // only from the list's own 24dp bottom padding.
                        val bottomPadding = if (index < 2) 24.dp else 0.dp

                        // Padding is applied before background, so the 24dp gap lies outside the
                        // rounded, colored card area.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = bottomPadding)
                                .background(
                                    color = item.backgroundColor.colorOrPalette(),
                                    shape = RoundedCornerShape(16.dp)
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) gives the text column all the width left after the
                                // fixed 96dp image box, so long text wraps instead of pushing the
                                // image out of the row.
                                Column(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(end = 16.dp)
                                ) {
                                    if (item.title.visible) {
                                        Text(
                                            text = textValue(item.title),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = item.title.color.colorOrPalette(),
                                            style = LocalGalleroTheme.current.typography.h3.withShadow(item.title)
                                        )
                                    }
                                    // The 8dp spacer sits inside this check, so a hidden content
                                    // text leaves no gap. If the title is hidden but the content
                                    // is visible, the 8dp still appears above the content.
                                    if (item.content.visible) {
                                        Spacer(modifier = Modifier
                                            .height(8.dp))
                                        Text(
                                            text = textValue(item.content),
                                            modifier = Modifier.fillMaxWidth(),
                                            color = item.content.color.colorOrPalette(),
                                            style = LocalGalleroTheme.current.typography.subtitle3.withShadow(item.content)
                                        )
                                    }
                                }
                                // Both image kinds fill this fixed 96dp box with ContentScale.Fit,
                                // which keeps their aspect ratio inside the square.
                                Box(
                                    modifier = Modifier.size(96.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // A default image shows the bundled drawable chosen by index;
                                    // a custom image is loaded from its uri.
                                    when (val itemImage = item.image) {
                                        is DocumentCleanupItemDefaultImage -> {
                                            Image(
                                                painterResource(mainImage),
                                                contentDescription = null,
                                                contentScale = ContentScale.Fit,
                                                modifier = Modifier.fillMaxSize()
                                            )
                                        }
                                        is DocumentCleanupItemCustomImage -> {
                                            val context = LocalContext.current
                                            // Coil loads the uri asynchronously and shows a solid
                                            // drawable in the palette's outline color while the
                                            // load runs. contentDescription is null, so
                                            // accessibility services treat the image as
                                            // decorative.
                                            AsyncImage(
                                                model = ImageRequest.Builder(context)
                                                    .data(itemImage.uri)
                                                    .placeholder(
                                                        ColorDrawable(paletteColor { sbColorOutline }.toArgb())
                                                    ).build(),
                                                contentDescription = null,
                                                contentScale = ContentScale.Fit,
                                                modifier = Modifier.fillMaxSize(),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // This divider under the list is always drawn, even when the title block and its
                // divider are hidden.
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )

                // The 48dp bottom padding adds to the inset from safeContentArea on the outer
                // Column.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 12.dp, bottom = 48.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The button uses the same callback as the sheet's dismiss request, so tapping
                    // it and dismissing the sheet have the same effect for the caller.
                    GalleroButton(
                        onClick = onIntroDialogDismiss,
                        text = config.closeButton,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 48.dp)
                    )
                }
            }
        }
    )
}

/**
 * The preview provides a theme built from a default Palette, but its content block is empty, so it
 * renders nothing from this file.
 */
@Preview(showBackground = true, device = "id:pixel_7_pro")
@Composable
private fun DocumentCleanupIntroductionDialogPreview() {
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(Palette())
    ) {
    }
}

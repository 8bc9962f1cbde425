/*
 * Renders one entry of an intro list as an item in a lazy list. The class keeps the whole entry
 * list, and each call picks the entry at the given index. The entry's image type decides what is
 * drawn first: a remote or custom image, nothing, or a bundled drawable matched to the document
 * kind. The entry's text is then drawn below it when that text is marked visible.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.CheckIntroImage
import io.gallero.sdk.ui_v2.document.configuration.CreditCardIntroImage
import io.gallero.sdk.ui_v2.document.configuration.CustomImage
import io.gallero.sdk.ui_v2.document.configuration.DocumentIntroImage
import io.gallero.sdk.ui_v2.document.configuration.IdCardIntroImage
import io.gallero.sdk.ui_v2.document.configuration.IntroListEntry
import io.gallero.sdk.ui_v2.document.configuration.MedicalCertificateIntroImage
import io.gallero.sdk.ui_v2.document.configuration.NoIntroImage
import io.gallero.sdk.ui_v2.document.configuration.ReceiptsIntroImage

/**
 * Holds the entries so that a lazy list can call the instance once per item with an index instead
 * of passing each entry in.
 */
internal class IntroListItemContent(private val items: List<IntroListEntry>) {
    /**
     * The index must lie within 0 until items.size, because the lookup below has no bounds check.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val listItem = items[index]

        // Only CustomImage loads from a caller-supplied URI, and NoIntroImage draws nothing. Every
        // other image type, including any not listed, falls through to a bundled drawable.
        when (val image = listItem.image) {
            is CustomImage -> {
                // The placeholder fills the space with the surface-low palette colour until the
                // URI loads. The clip comes after the padding, so the rounded corners shape the
                // image itself. In a vertical list the image is held between 50 and 300 dp tall,
                // which makes the block 86 to 336 dp high with its 18 dp inset on each side.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(image.uri)
                        .placeholder(ColorDrawable(paletteColor { sbColorSurfaceLow }.toArgb()))
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(18.dp)
                        .heightIn(min = 50.dp, max = 300.dp)
                        .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                    contentScale = ContentScale.FillWidth,
                )

                // Puts 16 dp between the image block and the text, and only appears when an image
                // was drawn.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp),
                )
            }

            is NoIntroImage -> {
                // show nothing
            }

            else -> {
                // Any unmatched subtype gets the generic placeholder drawable, so new image types
                // still show something.
                val resId = when (image) {
                    is DocumentIntroImage -> R.drawable.documents_placeholder_img
                    is IdCardIntroImage -> R.drawable.idcards_placeholder_img
                    is CheckIntroImage -> R.drawable.check_placeholder_img
                    is ReceiptsIntroImage -> R.drawable.receipts_placeholder_img
                    is MedicalCertificateIntroImage -> R.drawable.medicalcerts_placeholder_img
                    is CreditCardIntroImage -> R.drawable.creditcards_placeholder_img
                    else -> R.drawable.placeholder_img
                }
                // Here the clip is on the outer Box, so the corners round the padded area rather
                // than the drawable.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // ContentScale.Inside only scales a drawable down to fit, never up, so small
                    // assets keep their natural size.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(resId)
                            .placeholder(ColorDrawable(paletteColor { sbColorSurfaceLow }.toArgb()))
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(18.dp)
                            .heightIn(min = 50.dp, max = 300.dp),
                        contentScale = ContentScale.Inside,
                    )
                }

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp),
                )
            }
        }

        // A hidden text entry draws neither the text nor its 4 dp spacer.
        if (listItem.text.visible) {
            val text = listItem.text.textValue()
            // The colour is resolved from the entry's own colour setting through colorOrPalette.
            val color = listItem.text.color.colorOrPalette()
            // The theme's subtitle3 style is passed through withShadow together with the entry's
            // text settings.
            Text(
                text = text,
                color = color,
                style = LocalGalleroTheme.current.typography.subtitle3.withShadow(listItem.text),
            )

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp),
            )
        }
    }
}

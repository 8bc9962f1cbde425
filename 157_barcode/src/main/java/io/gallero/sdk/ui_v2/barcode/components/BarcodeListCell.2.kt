/*
 * Draws a bordered, horizontal quantity stepper for one barcode list entry: a minus icon button,
 * the current count as a tappable label and a plus icon button, with thin vertical dividers
 * between them. It keeps no state of its own. The caller passes in count and requestedCount, and
 * each tap is reported through a callback that carries the entry's uuid, so the caller must change
 * count itself to make the stepper redraw. Whether each button is enabled depends on count
 * compared with requestedCount, and Int.MAX_VALUE stands for no requested count.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

/**
 * Outlined counter with a minus button, the current count and a plus button.
 */
@Composable
fun BarcodeListItemCounter(
    modifier: Modifier = Modifier,
    manualCountChangeColor: GalleroColor,
    manualCountOutlineColor: GalleroColor,
    count: Int,
    requestedCount: Int = Int.MAX_VALUE,
    uuid: String,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit
) {
    // IntrinsicSize.Min makes the row as tall as its tallest child, the 40dp buttons. This gives
    // the dividers and the count box a finite height to fill with fillMaxHeight.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .border(
                width = 1.dp,
                color = manualCountOutlineColor.colorOrPalette(),
                shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)
            )
    ) {
        // The change colour is resolved once and shared by both icons and the count text. The
        // outline colour is resolved separately for the border and each divider.
        val colorOrPalette = manualCountChangeColor.colorOrPalette()
        // Without a requested count the counter may not drop below 1
        val isMinusButtonEnabled = if (requestedCount == Int.MAX_VALUE) count > 1 else count > 0
        // With requestedCount 5 and count 1 the minus button stays enabled, so the count can reach
        // 0. With the default Int.MAX_VALUE and count 1 it is disabled. A disabled button is also
        // dimmed to 30% alpha.
        IconButton(
            onClick = { onMinusClick(uuid) },
            modifier = Modifier
                .size(40.dp)
                .alpha(if (isMinusButtonEnabled) 1f else 0.3f)
                .semantics {
                    minusButtonSemantics()
                },
            enabled = isMinusButtonEnabled
        ) {
            Icon(
                painter = painterResource(id = R.drawable.baseline_remove_24),
                contentDescription = null,
                tint = colorOrPalette
            )
        }
        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )
        // The padding comes before clickable, so the 8dp side padding lies outside the tap area.
        // defaultMinSize keeps the tap area at least 40dp square even for a single digit.
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .semantics {
                    countButtonSemantics()
                }
                .fillMaxHeight()
                .defaultMinSize(40.dp, 40.dp)
                .clickable(onClick = { onCountClick(uuid) }),
            contentAlignment = Alignment.Center
        ) {
            // maxLines = 1 keeps large counts on one line, and the box grows wider to fit them.
            Text(
                text = count.toString(),
                modifier = Modifier,
                color = colorOrPalette,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.subtitle1
            )
        }
        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )
        // With requestedCount 3, plus turns off once count reaches 3. With the default, it stays
        // enabled for any count below Int.MAX_VALUE.
        val isPlusButtonEnabled = count < requestedCount
        IconButton(
            onClick = { onPlusClick(uuid) },
            modifier = Modifier
                .size(40.dp)
                .alpha(if (isPlusButtonEnabled) 1f else 0.3f)
                .semantics {
                    plusButtonSemantics()
                },
            enabled = isPlusButtonEnabled
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = colorOrPalette
            )
        }
    }
}

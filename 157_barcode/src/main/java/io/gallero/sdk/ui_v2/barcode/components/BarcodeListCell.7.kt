/*
 * Renders a design-time sample of the barcode list counter cell for the IDE preview pane. It is
 * private and never called at runtime. Each sample passes the same colours, border and uuid and
 * varies only the count, so any visual difference comes from the count alone.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.GalleroColor

// Preview of three counter items with different counts, stacked in a column.
@Preview(showBackground = true, name = "Cell counter")
@Composable
private fun barcodeListCellCounterUnrequestedPreview() {
    // The 16.dp padding keeps the cells off the preview edge, and wrapContentSize lets each cell
    // take its own size.
    Column(Modifier.padding(16.dp)) {
        // All three change callbacks are empty, so interacting with the preview changes nothing.
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            color = GalleroColor(Color.Red),
            borderColor = GalleroColor("#DDDDDD"),
            count = 3,
            uuid = "uuid-1234",
            onValueChange = {},
            onTitleChange = {},
            onSubtitleChange = {},
        )
        // Fixed 16.dp gaps keep neighbouring cell borders from touching.
        Spacer(Modifier.height(16.dp))
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            color = GalleroColor(Color.Red),
            borderColor = GalleroColor("#DDDDDD"),
            count = 1,
            uuid = "uuid-1234",
            onValueChange = {},
            onTitleChange = {},
            onSubtitleChange = {},
        )
        Spacer(Modifier.height(16.dp))
        // Count 5 is the largest of the three samples (3, 1, 5).
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            color = GalleroColor(Color.Red),
            borderColor = GalleroColor("#DDDDDD"),
            count = 5,
            uuid = "uuid-1234",
            onValueChange = {},
            onTitleChange = {},
            onSubtitleChange = {},
        )
    }
}

/*
 * Renders a design-time preview of the barcode list counter cell by stacking four instances in a
 * padded column for side-by-side comparison. Every instance gets the same colors, identifier and
 * empty callbacks, so only the first integer argument differs between them.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.GalleroColor

// Four counter cells with different counts, separated by spacers.
@Preview(name = "Cell counter", showBackground = true)
@Composable
private fun barcodeListCellCounterPreview() {
    // The separator color is given as a hex string while the first color is a Color constant,
    // showing that GalleroColor accepts either form.
    val separatorColor = "#DDDDDD"
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Across the four cells the first integer goes 3, 1, 0, 5 while the second stays 5,
        // covering a middle value, one, zero and equality; the empty lambdas make every
        // interaction a no-op.
        BarcodeListItemCounter(
            Modifier.wrapContentSize(),
            GalleroColor(Color.Red),
            GalleroColor(separatorColor),
            3,
            5,
            "uuid-1234",
            { },
            { },
            { },
        )
        // Fixed 16 dp gaps keep the wrap-content cells from touching and match the column's outer
        // padding.
        Spacer(modifier = Modifier.height(16.dp))
        BarcodeListItemCounter(
            Modifier.wrapContentSize(),
            GalleroColor(Color.Red),
            GalleroColor(separatorColor),
            1,
            5,
            "uuid-1234",
            { },
            { },
            { },
        )
        Spacer(modifier = Modifier.height(16.dp))
        BarcodeListItemCounter(
            Modifier.wrapContentSize(),
            GalleroColor(Color.Red),
            GalleroColor(separatorColor),
            0,
            5,
            "uuid-1234",
            { },
            { },
            { },
        )
        Spacer(modifier = Modifier.height(16.dp))
        BarcodeListItemCounter(
            Modifier.wrapContentSize(),
            GalleroColor(Color.Red),
            GalleroColor(separatorColor),
            5,
            5,
            "uuid-1234",
            { },
            { },
            { },
        )
    }
}

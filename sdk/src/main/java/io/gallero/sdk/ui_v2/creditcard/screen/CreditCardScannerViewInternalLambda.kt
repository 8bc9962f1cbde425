/*
 * Defines composable content, run inside a BoxWithConstraints, that shows the animated card
 * drawable sized by width.
 */
package io.gallero.sdk.ui_v2.creditcard.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import io.gallero.sdk.ui_v2.creditcard.R

/**
 * Because aspectRatio takes width divided by height as 1.6, a layout 320 pixels wide gives an
 * image 200 pixels tall.
 */
internal val CreditCardScannerViewInternalLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
    val height = constraints.maxHeight

    Image(
        painter = painterResource(id = R.drawable.animated_card),
        contentDescription = "credit card",
        modifier = Modifier.aspectRatio(1.6f).fillMaxWidth()
    )
}

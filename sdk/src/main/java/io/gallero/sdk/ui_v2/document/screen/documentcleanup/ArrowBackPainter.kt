/*
 * Loads the 24px back-arrow drawable as a Compose Painter; painterResource needs a composition, so
 * call it only from composable code.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import io.gallero.sdk.ui_v2.common.R

private object ArrowBackPainter {
    @Composable
    fun painter(): Painter =
        painterResource(id = R.drawable.arrow_back_24px)
}

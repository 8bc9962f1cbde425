package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Space between the floating action bar and the edge of the screen (or the sheet above it). */
val fabSpacing: Dp = 16.dp

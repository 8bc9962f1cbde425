/*
 * Adds an empty full-width spacer exactly as tall as the bottom padding that getSaveAreaPadding
 * reports.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun NavBarSpacer() {
    val paddingValues = getSaveAreaPadding()
    // Only the bottom inset is used, and when it is zero the spacer takes no height.
    val height = paddingValues.calculateBottomPadding()

    Spacer(modifier = Modifier.height(height).fillMaxWidth())
}

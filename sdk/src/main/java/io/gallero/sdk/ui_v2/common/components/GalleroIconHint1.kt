/*
 * Draws an empty Box sized and placed by the caller's modifier, with a semantics block that sets
 * no properties.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

@Composable
internal fun GalleroIconHint(modifier: Modifier = Modifier) {
    Box(modifier = modifier.semantics {})
}

package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Immutable

/**
 * @param addStatusBarPadding Defines whether to add default status bar padding on top in order to avoid top bar overlapping by status bar
 * @param addNavigationBarPadding Defines whether to add default navigation bar padding on the bottom in order to avoid bottom bar
 * overlapping by navigation bar
 */
@Immutable
data class GalleroTopBarConfiguration(
    val addStatusBarPadding: Boolean = false,
    val addNavigationBarPadding: Boolean = false,
)

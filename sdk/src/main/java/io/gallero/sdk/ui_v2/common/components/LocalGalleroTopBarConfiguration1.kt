package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.compositionLocalOf

/**
 * CompositionLocal to control the TopBar configuration at the root level.
 */
@Suppress("CompositionLocalAllowlist")
val LocalGalleroTopBarConfiguration = compositionLocalOf { GalleroTopBarConfiguration() }

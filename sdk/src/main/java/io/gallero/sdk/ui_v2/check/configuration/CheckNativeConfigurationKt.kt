/*
 * Exposes a composition local for the native check scanner settings. Where no provider is present,
 * it falls back to a default instance with continuous scanning off.
 */
@file:JvmName("CheckNativeConfigurationKt")

package io.gallero.sdk.ui_v2.check.configuration

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalCheckNativeConfiguration: ProvidableCompositionLocal<CheckNativeConfiguration> =
    compositionLocalOf { CheckNativeConfiguration() }

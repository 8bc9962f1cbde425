/*
 * Gives composables the current MRZ settings, falling back to defaults when unprovided.
 */
@file:JvmName("MrzNativeConfigurationKt")

package io.gallero.sdk.ui_v2.mrz.configuration

import androidx.compose.runtime.compositionLocalOf

val LocalMrzNativeConfiguration = compositionLocalOf { MrzNativeConfiguration() }

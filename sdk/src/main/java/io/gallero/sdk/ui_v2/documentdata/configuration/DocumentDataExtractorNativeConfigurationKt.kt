/*
 * Exposes the native extractor configuration through Compose composition; readers with no provider
 * above them get default settings.
 */
@file:JvmName("DocumentDataExtractorNativeConfigurationKt")

package io.gallero.sdk.ui_v2.documentdata.configuration

import androidx.compose.runtime.compositionLocalOf

val LocalDocumentDataExtractorNativeConfiguration = compositionLocalOf { DocumentDataExtractorNativeConfiguration() }

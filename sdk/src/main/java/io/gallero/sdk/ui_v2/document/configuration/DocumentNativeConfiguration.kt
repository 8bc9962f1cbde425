package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.compositionLocalOf

/**
 * Settings of the document screens that only native hosts set (as [LocalDocumentNativeConfiguration]).
 * The screens hand it to their view models; no setting is read yet.
 */
@Immutable
class DocumentNativeConfiguration

/** With no provider above, readers get a default [DocumentNativeConfiguration]. */
val LocalDocumentNativeConfiguration = compositionLocalOf { DocumentNativeConfiguration() }

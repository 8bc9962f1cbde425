/*
 * Sealed marker type for import modes, such as ImportSingle and ImportMultiple.
 */
package io.gallero.sdk.ui_v2.document.screen

sealed interface ImportAction

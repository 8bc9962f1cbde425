/*
 * Sealed marker shared by the ReorderPages, Review and ScanImport navigation route classes.
 */
package io.gallero.sdk.ui_v2.document.screen

sealed interface ScannerSessionRoute

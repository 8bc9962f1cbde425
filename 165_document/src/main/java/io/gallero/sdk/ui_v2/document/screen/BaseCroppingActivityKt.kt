package io.gallero.sdk.ui_v2.document.screen

/**
 * A callback to process the result of the cleanup screen.
 */
typealias BaseCleanupScreenResultCallback = (DocumentCleanupResultUi?) -> Unit

/*
 * Singleton ImportAction case; being a data object, its toString prints its name.
 */
package io.gallero.sdk.ui_v2.document.screen

data object ImportSingle : ImportAction

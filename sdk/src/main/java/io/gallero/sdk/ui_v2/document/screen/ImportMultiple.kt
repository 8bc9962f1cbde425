/*
 * Stateless singleton ImportAction case; as a data object it gets a readable toString.
 */
package io.gallero.sdk.ui_v2.document.screen

data object ImportMultiple : ImportAction

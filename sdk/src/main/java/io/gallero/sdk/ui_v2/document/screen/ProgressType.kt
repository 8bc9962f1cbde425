/*
 * Singleton progress kinds that are passed to showProgress and held in progressShowing.
 */
package io.gallero.sdk.ui_v2.document.screen

sealed interface ProgressType {
    data object ReviewRotate : ProgressType

    data object DocumentSubmit : ProgressType
}

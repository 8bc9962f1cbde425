/*
 * Publishes the current ProgressType as a nullable StateFlow, with calls to show it and to hide
 * it.
 */
package io.gallero.sdk.ui_v2.document.screen

import kotlinx.coroutines.flow.StateFlow

interface IProgressAware {
    val progressShowing: StateFlow<ProgressType?>
    fun showProgress(progressType: ProgressType)
    fun hideProgress()
}

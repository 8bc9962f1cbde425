/*
 * Turns incoming booleans into whether the introduction dialog should show, using a shared
 * dismissed flag that latches once set.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class IntroductionDialogCollector(
    private val dismissed: Ref.BooleanRef,
    private val downstream: FlowCollector<Boolean>,
    private val model: DocumentCleanupViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        this.dismissed.element = this.dismissed.element or value
        // For example, inputs false, true, false emit true, false, false when showAutomatically is
        // set.
        downstream.emit((!this.dismissed.element) && model.config.introduction.showAutomatically)
    }
}

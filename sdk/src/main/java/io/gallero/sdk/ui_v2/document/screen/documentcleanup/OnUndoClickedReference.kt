/*
 * Delegates to the bound viewModel::onUndoClicked, so invoking it calls onUndoClicked.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import kotlin.reflect.KFunction0

private class OnUndoClickedReference(
    viewModel: DocumentCleanupViewModel,
) : KFunction0<Unit> by viewModel::onUndoClicked

package io.gallero.sdk.ui_v2.document.screen.reorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReorderPagesScreenConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The reorder screen of the document flow (`DocumentModule.provideReorderViewModel`, `ReorderDestination`):
 * the document's pages in an order the user changes by moving them; confirming saves that order in the document.
 * Written from those callers.
 */
internal class ReorderViewModel(
    val reorderConfiguration: ReorderPagesScreenConfiguration,
    val toolbarBackgroundColor: GalleroColor,
    val topBarBackgroundColor: GalleroColor,
    private val baseViewModel: IReorderViewModel,
    private val bgDispatcher: CoroutineContext,
) : ViewModel() {

    private val _pages = MutableStateFlow(baseViewModel.document.pages)

    /** The pages in the order shown. */
    val pages: StateFlow<List<Page>> = _pages

    /** Moves the page at [from] to [to]; indexes out of range leave the order as it is. */
    fun movePage(from: Int, to: Int) {
        val current = _pages.value
        if (from !in current.indices || to !in current.indices || from == to) return
        _pages.value = current.toMutableList().apply { add(to, removeAt(from)) }
    }

    /** Saves the shown order in the document, then [onDone] (the screen steps back). */
    fun onConfirm(onDone: () -> Unit) {
        viewModelScope.launch {
            withContext(bgDispatcher) { baseViewModel.saveNewOrderedPages(_pages.value.map { it.uuid }) }
            onDone()
        }
    }

    /** Leaves the screen without saving. */
    fun onBack() = baseViewModel.goBack()
}

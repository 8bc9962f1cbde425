/*
 * Runs the document review screen. The view sends actions through onUiAction into a shared flow,
 * which is passed through throttleFirst with the default click interval and handled in declaration
 * order by one collector in viewModelScope. currentPageIndex chooses the page that crop, retake,
 * add, delete and rotate act on. zoomedPage switches the view between the pager and a single
 * zoomed page. Most navigation and dialogs are handed to scanSession, which also owns the pages
 * flow and the progress state.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration
import io.gallero.sdk.ui_v2.document.screen.ProgressType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class ReviewViewModel(
    val config: ReviewScreenConfiguration,
    val pagesLimit: Int,
    val scanSession: IReviewViewModel,
    val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    val backgroundDispatcher: CoroutineContext,
    val fileIOProcessor: FileIOProcessor,
    arguments: Bundle,
) : ViewModel() {

    private val uiActions: MutableSharedFlow<ReviewUiAction> = MutableSharedFlow()
    /**
     * Read once from the arguments. It is null when the key is absent, and then
     * getInitialPageIndex falls back to the configuration rule.
     */
    private val pageId: String? = arguments.getString("pageIdArg")

    val zoomedPage: MutableStateFlow<Page?> = MutableStateFlow(null)
    val pages: StateFlow<List<Page>> = scanSession.document.pagesFlow
    /**
     * Property initializers run in declaration order, so pageId must stay declared above this line
     * for getInitialPageIndex to see it.
     */
    val currentPageIndex: MutableStateFlow<Int> = MutableStateFlow(getInitialPageIndex())
    val pagerVisible: StateFlow<Boolean> = zoomedPage.map { it == null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = true)
    /**
     * Before the combined flows emit, the initial value comes from pagesCount alone. After that,
     * the button shows only while a page is zoomed, the document has at least two pages and
     * pagesLimit is above one.
     */
    val moreButtonVisible = combine(
        zoomedPage.map { it != null },
        pages.map { it.size > 1 },
    ) { isPageZoomed, hasManyPages -> isPageZoomed && hasManyPages && pagesLimit > 1 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = pagesCount > 1)
    val progressShowing: StateFlow<ProgressType?> = scanSession.progressShowing
    val rotatePageOnView: MutableSharedFlow<Unit> = MutableSharedFlow()
    /**
     * Precondition: currentPageIndex must be a valid index of pages.value, or this getter throws.
     */
    private val currentPage: Page
        get() = pages.value[currentPageIndex.value]

    val pagesCount: Int
        get() = pages.value.size

    init {
        // Handlers run one after another inside this collector, so a suspending handler such as
        // the one for rotate delays the handling of every later action.
        uiActions.throttleFirst(Constants.Ui.defaultClicksThrottleTimeMs).onEach { event ->
            when (event) {
                ReviewUiAction.CroppingClick -> onCroppingClicked()
                ReviewUiAction.RotateClick -> onRotateClicked()
                is ReviewUiAction.CurrentPageChanged -> currentPageIndex.value = event.index
                ReviewUiAction.DeleteClick -> onDeleteClicked()
                ReviewUiAction.GoPreviousPage -> onGoLeftPage()
                ReviewUiAction.GoNextPage -> onGoRightPage()
                ReviewUiAction.PageZoomClick -> onPageZoomClicked()
                ReviewUiAction.ZoomCloseClick -> onZoomCloseClicked()
                ReviewUiAction.GoBack -> goBack()
                ReviewUiAction.SubmitClick -> onSubmitClicked()
                ReviewUiAction.RetakeClick -> onRetakeClicked()
                ReviewUiAction.AddClick -> onAddClicked()
                ReviewUiAction.ToolbarMoreMenuDeleteAll -> scanSession.reviewShowDeleteAllDialog()
                ReviewUiAction.ToolbarMoreMenuReorder -> scanSession.reviewNavigateReorder()
            }
        }
            .launchIn(viewModelScope)
    }

    /**
     * The emit happens in a new coroutine because MutableSharedFlow() has no buffer and suspends
     * until the collector takes the value.
     */
    fun onUiAction(action: ReviewUiAction) {
        viewModelScope.launch {
            uiActions.emit(action)
        }
    }

    private fun goBack() {
        // Back closes the zoomed view first. Only when no page is zoomed does it leave the screen
        // through scanSession.
        if (zoomedPage.value != null) {
            zoomedPage.value = null
        } else {
            scanSession.goBack()
        }
    }

    private fun onGoLeftPage() {
        currentPageIndex.value = (currentPageIndex.value - 1).coerceAtLeast(0)
    }

    private fun onGoRightPage() {
        // With three pages lastIndex is 2, so index 2 stays 2 rather than going to 3.
        currentPageIndex.value = (currentPageIndex.value + 1).coerceAtMost(pages.value.lastIndex)
    }

    private fun onPageZoomClicked() {
        zoomedPage.value = currentPage
    }

    private fun onZoomCloseClicked() {
        zoomedPage.value = null
    }

    private suspend fun onAddClicked() {
        scanSession.reviewAddPage(currentPage.uuid)
    }

    private suspend fun onRetakeClicked() {
        scanSession.reviewRetakePage(currentPage.uuid)
    }

    private suspend fun onCroppingClicked() {
        scanSession.reviewNavigatePageCrop(currentPage.uuid)
    }

    private suspend fun onRotateClicked() {
        scanSession.showProgress(ProgressType.ReviewRotate)

        withContext(backgroundDispatcher) {
            // The rotation is written to the session document's page list on backgroundDispatcher.
            // It is not written through the pages StateFlow.
            scanSession.document.pages[currentPageIndex.value].apply {
                rotation = ImageRotation.CLOCKWISE_90
            }
        }

        // The view is signalled and the preview is refreshed before the progress indicator is
        // hidden.
        rotatePageOnView.emit(Unit)
        scanSession.updateCurrentPreview()
        scanSession.hideProgress()
    }

    private suspend fun onDeleteClicked() {
        scanSession.reviewShowDeletePageDialog(currentPage.uuid)
    }

    private suspend fun onSubmitClicked() {
        scanSession.reviewSubmitDocument()
    }

    /**
     * A pageId that matches no page gives index 0. With no pageId, four pages and
     * showLastPageWhenAdding set, the result is 3. With a single page the result is always 0.
     */
    private fun getInitialPageIndex(): Int {
        if (pageId != null) {
            val index = pages.value.indexOfFirst { it.uuid == pageId }
            return if (index != -1) index else 0
        }

        return if (config.showLastPageWhenAdding && pages.value.size > 1) pages.value.lastIndex else 0
    }
}

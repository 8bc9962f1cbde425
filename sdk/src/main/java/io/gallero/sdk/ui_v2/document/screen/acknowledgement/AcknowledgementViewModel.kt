/*
 * Backs a screen where the user keeps or retakes one captured page. At construction it reads the
 * page id from the arguments, finds that page in the scan session and derives quality flags by
 * comparing the page's quality with the configured minimum. Clicks go into a shared flow that is
 * throttled with the default click interval and collected in viewModelScope. Each handled click
 * first logs an analytics event tagged with the quality name and then tells the scan session to
 * retake or keep the page.
 */
package io.gallero.sdk.ui_v2.document.screen.acknowledgement

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.analytics.AnalyticsEventFactory
import io.gallero.sdk.analytics.IGalleroAnalyticsTracker
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementScreenConfiguration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class AcknowledgementViewModel(
    private val analyticsTracker: IGalleroAnalyticsTracker,
    val config: AcknowledgementScreenConfiguration,

    val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    private val scanSession: IAcknowledgementViewModel,

    private val dispatcher: CoroutineContext,
    arguments: Bundle,
) : ViewModel() {

    private val pageId: String
    val page: Page

    private val documentQuality: DocumentQuality?
    val isGoodQuality: Boolean
    val showBadQualityHint: Boolean

    private val uiActions = MutableSharedFlow<AcknowledgeUiAction>()

    init {
        // A missing argument or an unknown page id throws here, so the view model cannot exist
        // without a valid page in the session.
        pageId = arguments.getString("pageIdArg")
            ?: throw IllegalArgumentException("No `pageId` was passed for screen!")
        page = scanSession.document.pageWithId(pageId)
            ?: throw IllegalArgumentException("Page with $pageId not found!")
        documentQuality = page.documentQuality
        // A null quality means no document was detected and always counts as not good; otherwise
        // the DocumentQuality ordering decides.
        isGoodQuality =
            documentQuality != null && documentQuality >= config.minimumQuality
        // The hint appears only for a page below the minimum and only when the configuration makes
        // it visible.
        showBadQualityHint = !isGoodQuality && config.badImageHint.visible

        uiActions
            .throttleFirst(Constants.Ui.defaultClicksThrottleTimeMs)
            .onEach {
                // Any other action is ignored.
                when (it) {
                    AcknowledgeUiAction.RetakeClick -> onRetakeClick()
                    AcknowledgeUiAction.AcceptClick -> onAcceptClick()
                    else -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    fun onUiAction(action: AcknowledgeUiAction) {
        // The flow has no buffer, so emit suspends until the collector takes the action; launching
        // keeps this call non-blocking for the UI.
        viewModelScope.launch {
            uiActions.emit(action)
        }
    }

    private suspend fun onRetakeClick() {
        analyticsTracker.registerEvent(
            AnalyticsEventFactory.retakeImage.apply {
                // When the page has no quality, the status constant is sent in its place.
                values = listOf(
                    documentQuality?.name ?: STATUS_DOCUMENT_NOT_DETECTED
                )
            }
        )
        scanSession.acknowledgementRetakePage(pageId)
    }

    private suspend fun onAcceptClick() {
        analyticsTracker.registerEvent(
            AnalyticsEventFactory.proceedWithImage.apply {
                values = listOf(
                    documentQuality?.name ?: STATUS_DOCUMENT_NOT_DETECTED
                )
            }
        )
        scanSession.acknowledgementUseCurrentPage(pageId)
    }

    companion object {

        const val STATUS_DOCUMENT_NOT_DETECTED = "DOCUMENT_NOT_DETECTED"
    }
}

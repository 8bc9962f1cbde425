/*
 * Holds the editing state for a page's crop polygon. On creation it runs detection on the page and
 * publishes the polygon, bitmap and guide lines as state flows. User edits, rotation and reset
 * then update those flows. Saving crops and rotates the page using the current polygon and
 * rotation, then navigates with the result. The needDetect flag is shared between init and
 * detection, so the page's stored polygon can override only the first detection result.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.geometry.LineSegmentFloat as Line2D
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class EditPolygonViewModel @Inject internal constructor(
    private val page: Page,
    private val cropAndRotateUseCase: CropAndRotateUseCase,
    private val detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IEditPolygonView.ViewModel, Router by RouterImpl() {

    override val polygon = MutableStateFlow<List<PointF>>(listOf())
    /**
     * A 1x1 placeholder keeps the flow non-null until detection delivers the page bitmap.
     */
    override val image = MutableStateFlow<Bitmap>(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
    override val horizontal = MutableStateFlow<List<Line2D>>(listOf())
    override val vertical = MutableStateFlow<List<Line2D>>(listOf())
    override val fullPolygonSelected = MutableStateFlow(false)
    override val isProcessing = MutableStateFlow(false)
    override val rotation = MutableStateFlow(RotationType.ROTATION_0)

    /**
     * Stays true until the first non-null detection result arrives.
     */
    private var needDetect = true

    init {
        if (needDetect)
            detectOnPage()

    }

    override fun onSaveClick() {
        viewModelScope.launch {
            // Polygon and rotation are read once, when save is clicked, and passed to the use
            // case.
            cropAndRotateUseCase.cropAndRotate(polygon.value, this@EditPolygonViewModel.rotation.value, page)
                .onStart {
                    // onStart and onCompletion sit upstream of flowOn, so they run on the io
                    // dispatcher.
                    isProcessing.value = true
                }
                .onCompletion {
                    // onCompletion also runs on failure or cancellation, so the processing flag is
                    // cleared even when cropping throws.
                    isProcessing.value = false
                }
                .flowOn(dispatchersProvider.io)
                .onEach {
                    // This runs downstream of flowOn, in viewModelScope's context.
                    navigate(EditPolygonNavigationEvent.Save(it))
                }
                .catch {
                    // Errors are only logged, so a failed save neither navigates nor reports
                    // anything to the view.
                    LoggerProvider.logger.logException(it)
                }
                .launchIn(this)
        }
    }

    override fun onRotateClick() {
        // Each click advances the stored rotation clockwise; it takes effect only when saving.
        this@EditPolygonViewModel.rotation.value = RotationType.rotateClockwise(this@EditPolygonViewModel.rotation.value)
    }

    override fun onResetClick() {
        // The fullPolygonSelected flag is not updated here; the view reports that through
        // onSelectedPolygonStateChanged.
        polygon.value = PolygonHelper.getFullPolygon()
    }

    override fun onDetectClick() {
        detectOnPage()
    }

    private fun detectOnPage() {
        viewModelScope.launch {
            detectPolygonOnPageUseCase.detectPolygonOnPage(page)
                .flowOn(dispatchersProvider.io)
                .onEach {
                    // Null results are skipped, leaving all state and needDetect unchanged.
                    it?.let { result ->
                        // On the first detection an existing page polygon takes precedence over the detected one
                        val polygonPage = if (page.polygon.isNotEmpty() && needDetect) page.polygon else result.polygon
                        // Once cleared, later detections from onDetectClick always use the
                        // detected polygon, even if the page has a stored one.
                        needDetect = false

                        polygon.value = polygonPage
                        // The flag is set by list equality with the full polygon, so any moved
                        // point makes it false.
                        fullPolygonSelected.value = polygonPage == PolygonHelper.getFullPolygon()

                        image.value = result.bitmap
                        // Null guide lines keep the previous values instead of clearing them.
                        result.horizontal?.let { horizontal.value = it }
                        result.vertical?.let { vertical.value = it }
                    }
                }.catch {
                    LoggerProvider.logger.logException(it)
                }
                .launchIn(this)
        }

    }

    override fun onCancelClick() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onSelectedPolygonStateChanged(isFullPolygonSelected: Boolean) {
        fullPolygonSelected.value = isFullPolygonSelected
    }

    override fun onPolygonUpdated(polygon: List<PointF>) {
        // The edited polygon is only held here until onSaveClick passes it to cropping.
        this.polygon.value = polygon
    }

}

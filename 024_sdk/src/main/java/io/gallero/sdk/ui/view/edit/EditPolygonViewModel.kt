/*
 * Holds the state of a polygon-editing screen for one page and turns user actions into state
 * changes or navigation events. On creation it runs polygon detection on the page in the
 * background, then publishes the polygon, bitmap and detected horizontal and vertical lines
 * through state flows that the view observes. The view sends edits back through onPolygonUpdated
 * and onSelectedPolygonStateChanged, while rotation is tracked on its own as a RotationType. On
 * save, the current polygon and rotation go to the crop-and-rotate use case, and its result is
 * emitted as a save event through the delegated router.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.Page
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

class EditPolygonViewModel @Inject constructor(
    private val page: Page,
    private val cropAndRotateUseCase: CropAndRotateUseCase,
    private val detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(),
    IEditPolygonView.ViewModel,
    Router by RouterImpl() {

    override val polygon = MutableStateFlow(listOf<PointF>())

    /**
     * Starts as a 1x1 bitmap so the flow holds a value before the first detection result replaces
     * it.
     */
    override val image = MutableStateFlow(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))

    override val horizontal = MutableStateFlow(listOf<Line2D>())

    override val vertical = MutableStateFlow(listOf<Line2D>())

    override val fullPolygonSelected: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val isProcessing = MutableStateFlow(false)

    override val rotation = MutableStateFlow(RotationType.ROTATION_0)

    /**
     * Stays true until the first non-null detection result, and decides whether the page's stored
     * polygon wins over the detected one.
     */
    private var needDetect = true

    init {
        if (needDetect) {
            detectOnPage()
        }
    }

    override fun onSaveClick() {
        viewModelScope.launch {
            // onStart and onCompletion sit above flowOn, so they run on the io dispatcher.
            // isProcessing is reset on failure as well as on success. catch logs errors from the
            // use case and from onEach, so a failed crop produces no Save event.
            cropAndRotateUseCase.cropAndRotate(
                polygon.value,
                rotation.value,
                page
            )
                .onStart { isProcessing.value = true }
                .onCompletion { isProcessing.value = false }
                .flowOn(dispatchersProvider.io)
                .onEach { navigate(EditPolygonNavigationEvent.Save(it)) }
                .catch { LoggerProvider.getLogger().logException(it) }
                .launchIn(this)
        }
    }

    override fun onRotateClick() {
        // Only the rotation changes here; the polygon and bitmap are left as they are until save
        // passes both to the use case.
        rotation.value = RotationType.rotateClockwise(rotation.value)
    }

    override fun onResetClick() {
        // Discards any detected or hand-edited polygon in favour of PolygonHelper's full polygon.
        polygon.value = PolygonHelper.getFullPolygon()
    }

    override fun onDetectClick() {
        detectOnPage()
    }

    private fun detectOnPage() {
        viewModelScope.launch {
            detectPolygonOnPageUseCase.detectPolygonOnPage(page)
                .flowOn(dispatchersProvider.io)
                .onEach { result: DetectPolygonOnPageUseCase.BitmapLines? ->
                    result?.apply {
                        // On the first detection, a polygon already stored on the page takes precedence
                        val usePolygonFromPage = (this@EditPolygonViewModel.page.polygon.isNotEmpty() &&
                            this@EditPolygonViewModel.needDetect)
                        // Example: the page has a stored polygon. The first result uses it and
                        // clears needDetect, so a later Detect click uses the freshly detected
                        // polygon.
                        val newPolygon = if (usePolygonFromPage) {
                            this@EditPolygonViewModel.page.polygon
                        } else {
                            this.polygon
                        }

                        this@EditPolygonViewModel.needDetect = false
                        this@EditPolygonViewModel.polygon.value = newPolygon
                        // List equality compares the points one by one, so this is true only when
                        // every corner matches the full polygon.
                        fullPolygonSelected.value = newPolygon == PolygonHelper.getFullPolygon()
                        image.value = bitmap
                        // A null line list keeps the lines from the previous detection rather than
                        // clearing them.
                        this.horizontal?.let { this@EditPolygonViewModel.horizontal.value = it }
                        this.vertical?.let { this@EditPolygonViewModel.vertical.value = it }
                    }
                }
                .catch { LoggerProvider.getLogger().logException(it) }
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
        // Edits from the view replace the polygon as they are; fullPolygonSelected is updated only
        // through onSelectedPolygonStateChanged.
        this.polygon.value = polygon
    }
}

/*
 * Drives a page-cropping screen. It looks up a page from the "pageIdArg" argument, loads its
 * bitmap on ioDispatcher and runs the document scanner on backgroundDispatcher. The scan yields
 * either a starting polygon or just the detected polygon and snapping lines. CroppingState holds
 * the user's polygon and rotation, and detectEnabled and resetEnabled are derived from it. When
 * the crop is applied, only the rotation or polygon that differs from the page is written back,
 * and quality may be re-analysed. Problems are reported through scanSession.documentError, and
 * each apply on an existing page ends in scanSession.croppingApplied.
 */
package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzer
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.utils.rotationDegreesToImageRotation
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isSimilarWithThreshold
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class CroppingViewModel(
    val config: CroppingScreenConfiguration,
    val scanSession: ICroppingViewModel,
    val documentScannerWrapper: Result<DocumentScanner>,
    val documentAnalysisMode: DocumentAnalysisMode,
    val documentQualityAnalyzerWrapper: Result<DocumentQualityAnalyzer>,
    val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    val ioDispatcher: CoroutineContext,
    val backgroundDispatcher: CoroutineContext,
    arguments: Bundle
) : ViewModel() {

    /**
     * When the argument is missing, the error is reported from a coroutine and pageId stays null,
     * so page is null too.
     */
    private val pageId: String? = arguments.getString("pageIdArg").also { id ->
        if (id == null) {
            viewModelScope.launch {
                scanSession.documentError("Page id not found!")
            }
        }
    }

    /**
     * Null when pageId is null or the document has no page with that id; every page-dependent step
     * below then does nothing.
     */
    private val page: Page? = pageId?.let { id ->
        scanSession.document.pageWithId(id)
    }.also { page ->
        if (page == null) {
            viewModelScope.launch {
                scanSession.documentError("Page with $pageId not found!")
            }
        }
    }

    /**
     * Assigned only in init when both wrappers are Success; reading them otherwise throws
     * UninitializedPropertyAccessException, and detectPolygon and applyCrop both read
     * documentScanner.
     */
    lateinit var documentScanner: DocumentScanner
    lateinit var documentQualityAnalyzer: DocumentQualityAnalyzer

    val progress = MutableStateFlow(false)
    val imageState = MutableStateFlow<Bitmap?>(null)
    /**
     * Starts from the page's stored polygon, or the full-image polygon when there is no page.
     */
    val croppingState: CroppingState = CroppingState(page?.polygon ?: PolygonHelper.getFullPolygon())
    /**
     * Last polygon the scanner found, or null when it detected nothing; detectEnabled compares it
     * against the current polygon.
     */
    private val detectedPolygonState: MutableStateFlow<List<PointF>?> = MutableStateFlow(null)

    /**
     * Recomputed whenever the polygon type, the polygon or the detected polygon changes; Eagerly
     * keeps it current from creation, with true until the first combination arrives.
     */
    val detectEnabled = combine(
        croppingState.polygonType,
        croppingState.polygon,
        detectedPolygonState
    ) { polygonType, polygon, detectedPolygon ->
        isDetectEnabled(
            polygonType,
            polygon,
            detectedPolygon
        )
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val resetEnabled = combine(
        croppingState.polygonType,
        croppingState.polygon,
    ) { polygonType, polygon ->
        isResetEnabled(
            polygonType,
            polygon
        )
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * The state keeps rotation in degrees, so it is converted to ImageRotation before comparing
     * with the page.
     */
    private val rotationChanged: Boolean
        get() = page?.rotation != croppingState.rotation.value.rotationDegreesToImageRotation()

    /**
     * Uses a similarity threshold, so tiny handle movements are not counted as a change; false
     * when there is no page.
     */
    private val polygonChanged: Boolean
        get() = page?.polygon?.let {
            !it.isSimilarWithThreshold(
                croppingState.polygon.value
            )
        } ?: false

    private val shouldApply: Boolean
        get() = rotationChanged || polygonChanged

    init {
        if (documentScannerWrapper is Result.Success && documentQualityAnalyzerWrapper is Result.Success) {
            documentScanner = documentScannerWrapper.getOrThrow()
            documentQualityAnalyzer = documentQualityAnalyzerWrapper.getOrThrow()
            viewModelScope.launch {
                page?.let { page ->

                    imageState.value = withContext(ioDispatcher) {
                        loadBitmap(page)
                    }

                    // An empty stored polygon means the page was never cropped, so full detection
                    // sets the polygon; otherwise the user's polygon is kept and only the detected
                    // polygon and lines are refreshed.
                    if (page.polygon.isEmpty()) {
                        detectPolygon()
                    } else {
                        updateMagneticLines()
                    }
                }
            }
        } else {
            scanSession.documentError("Feature SdkFeature.EdgeDetectionUI not licensed!")
        }
    }

    fun detectPolygon() {
        viewModelScope.launch {
            withContext(backgroundDispatcher) {
                // A null bitmap gives a null result and nothing is updated; the ImageRef is closed
                // after the scan.
                val detectionResult = imageState.value?.let { bitmap ->
                    ImageRef.fromBitmap(bitmap).use { image ->
                        documentScanner.run(image).getOrNull()
                    }
                }

                detectionResult?.let {
                    // Nothing found falls back to the full-image polygon, still typed as
                    // DETECTION, and leaves the existing lines untouched.
                    if (it.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                        detectedPolygonState.value = null
                        croppingState.onPolygonChanged(
                            PolygonHelper.getFullPolygon(),
                            it.status,
                            CroppingState.PolygonType.DETECTION
                        )
                    } else {
                        detectedPolygonState.value = it.pointsNormalized
                        croppingState.onPolygonChanged(
                            it.pointsNormalized,
                            it.status,
                            CroppingState.PolygonType.DETECTION
                        )
                        croppingState.verticalLines.value = it.verticalLinesNormalized
                        croppingState.horizontalLines.value = it.horizontalLinesNormalized
                    }
                }
            }
        }
    }

    /**
     * Unlike detectPolygon it never replaces croppingState.polygon, and the !! relies on init
     * having loaded the bitmap first.
     */
    private suspend fun updateMagneticLines() {
        withContext(backgroundDispatcher) {
            val detectionResult = ImageRef.fromBitmap(
                imageState.value!!
            ).use { image ->
                documentScanner.run(image).getOrNull()
            }
            detectionResult?.let {
                if (it.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                    detectedPolygonState.value = null
                } else {
                    detectedPolygonState.value = it.pointsNormalized
                }

                croppingState.verticalLines.value = it.verticalLinesNormalized
                croppingState.horizontalLines.value = it.horizontalLinesNormalized
            }
        }
    }

    fun rotate() {
        croppingState.rotateCW()
    }

    /**
     * With no page, nothing happens and croppingApplied is not called.
     */
    fun applyCrop() {
        page?.let {
            if (shouldApply) {
                // Only the parts that actually changed are applied to the page
                val imageRotation =
                    if (rotationChanged) croppingState.rotation.value.rotationDegreesToImageRotation() else ImageRotation.NONE
                val polygon = if (polygonChanged) croppingState.polygon.value else null
                viewModelScope.launch {
                    progress.value = true
                    try {
                        withContext(backgroundDispatcher) {
                            // If the license check fails the page is left unchanged, yet the
                            // finally block still notifies the session.
                            if (SapSingleton.getInstance()
                                    .checkLicenseStatus(Feature.DOCUMENT_SCANNER)
                            ) {
                                page.apply(imageRotation, polygon)
                                page.documentDetectionStatus =
                                    croppingState.documentDetectionStatus.value
                                // Quality is only re-measured for pages that already carry a
                                // quality value, and the result becomes null if analysis fails.
                                if (page.documentQuality != null && SapSingleton.getInstance()
                                        .checkLicenseStatus(Feature.IMAGE_PROCESSING)
                                ) {
                                    getBitmapForQualityAnalysis(page)?.let { bitmap ->
                                        ImageRef.fromBitmap(bitmap).use { image ->
                                            page.documentQuality =
                                                documentQualityAnalyzer.run(image)
                                                    .getOrNull()?.qualityLevel
                                        }
                                    }
                                }
                                scanSession.updateCurrentPreview()

                            }
                        }
                    } finally {
                        // Runs even when applying throws, so the screen is always told that
                        // cropping finished.
                        scanSession.croppingApplied()
                    }
                }

            } else {
                // Nothing differs from the page, so the session is notified without touching it.
                viewModelScope.launch {
                    scanSession.croppingApplied()
                }
            }
        }
    }

    fun resetPolygon() {
        croppingState.reset()
    }

    /**
     * FILTERED_DOCUMENT analyses the filtered document image; any other mode uses the unfiltered
     * one.
     */
    private fun getBitmapForQualityAnalysis(page: Page):
            Bitmap? = if (documentAnalysisMode == DocumentAnalysisMode.FILTERED_DOCUMENT) {
        page.documentImage
    } else {
        page.unfilteredDocumentImage
    }
}

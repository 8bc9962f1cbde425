/*
 * Drives the cropping screen for one page of a scan session. It finds the page by the "pageIdArg"
 * bundle entry, loads the page's original image off the main thread, and then either runs
 * detection (when the page has no polygon yet) or only refreshes the magnetic snap lines.
 * CroppingState holds the user's polygon and rotation, and detectEnabled and resetEnabled derive
 * button states from it and from the last detected polygon. applyCrop compares that state with the
 * page, writes back only what changed, may re-score quality, and then calls croppingApplied. A
 * missing page or license is reported through scanSession.documentError instead of being thrown.
 */
package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sap.SdkFeature
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.utils.rotationDegreesToImageRotation
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.isSimilarWithThreshold

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CroppingViewModel(
    val config: CroppingScreenConfiguration,
    val scanSession: ICroppingViewModel,
    val documentScanner: DocumentScanner,
    val documentAnalysisMode: DocumentAnalysisMode,
    val documentQualityAnalyzer: DocumentQualityAnalyzer,
    val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    val ioDispatcher: CoroutineContext,
    val backgroundDispatcher: CoroutineContext,
    arguments: Bundle,
) : ViewModel() {
    
    /**
     * When the argument is absent, the error is reported from a coroutine and pageId stays null,
     * which in turn makes page null.
     */
    private val pageId = arguments.getString("pageIdArg") ?: run {
        viewModelScope.launch { scanSession.documentError("Page id not found!") }
        null
    }
    
    /**
     * With a null page, init loads no image and applyCrop returns at once without notifying the
     * session.
     */
    private val page = pageId?.let { scanSession.document.pageWithId(it) } ?: run {
        viewModelScope.launch { scanSession.documentError("Page with $pageId not found!") }
        null
    }
    
    val progress = MutableStateFlow(false)
    
    val imageState = MutableStateFlow<Bitmap?>(null)
    
    /**
     * Without a page, the editable polygon starts as the full-image polygon.
     */
    val croppingState: CroppingState = CroppingState(page?.polygon ?: PolygonHelper.getFullPolygon())
    
    /**
     * Holds the scanner's last polygon, or null when nothing was detected. Only detectEnabled
     * reads it.
     */
    private val detectedPolygonState = MutableStateFlow<List<PointF>?>(null)
    
    // Detection can be re-applied only when a detected polygon exists and differs from the current one
    val detectEnabled: StateFlow<Boolean> = combine(
        croppingState.polygonType,
        croppingState.polygon,
        detectedPolygonState,
    ) { polygonType, polygon, detectedPolygon ->
        detectedPolygon != null &&
                polygonType != CroppingState.PolygonType.DETECTION &&
                (!polygon.isSimilarWithThreshold(detectedPolygon, 0.02f) || polygon.isEmpty())
        
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    
    /**
     * Reset is offered unless the last change was itself a reset or the polygon is already the
     * default one. The initial value true holds only until combine first emits.
     */
    val resetEnabled: StateFlow<Boolean> = combine(
        croppingState.polygonType,
        croppingState.polygon,
    ) { polygonType, polygon ->
        polygonType != CroppingState.PolygonType.RESET && !polygon.isDefault()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)
    
    /**
     * The license check runs before the image load. When it fails, imageState stays null and no
     * detection runs.
     */
    init {
        viewModelScope.launch {
            page?.let { page ->
                if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.EdgeDetectionUI)) {
                    scanSession.documentError("Feature SdkFeature.EdgeDetectionUI not licensed!")
                    return@launch
                }
                // The image is loaded on ioDispatcher, and the result is assigned back in
                // viewModelScope's context.
                imageState.value = withContext(ioDispatcher) {
                    page.originalImage
                }
                
                // An empty stored polygon means no crop has been set, so detection supplies one.
                // Otherwise the user's polygon is kept and only the detected polygon and snap
                // lines are refreshed.
                if (page.polygon.isEmpty()) {
                    detectPolygon()
                } else {
                    updateMagneticLines()
                }
            }
        }
    }
    
    private val rotationChanged
        get() = page?.rotation != rotationDegreesToImageRotation(croppingState.rotation.value)
    
    /**
     * Uses isSimilarWithThreshold's default threshold, so small drags do not count as a change. It
     * is false when page is null.
     */
    private val polygonChanged
        get() = page?.polygon?.let { !it.isSimilarWithThreshold(croppingState.polygon.value) } == true
    
    private val shouldApply
        get() = rotationChanged || polygonChanged
    
    /**
     * Does nothing while imageState is null. When nothing is detected, the polygon becomes the
     * full image with type DETECTION and detectedPolygonState is cleared, which turns
     * detectEnabled off. Otherwise the detected points replace the polygon and the snap lines are
     * set.
     */
    fun detectPolygon() {
        viewModelScope.launch {
            withContext(backgroundDispatcher) {
                val data = imageState.value?.let { documentScanner.scanFromBitmap(it) }
                
                data?.let {
                    if(data.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED){
                        detectedPolygonState.value = null
                        croppingState.onPolygonChanged(PolygonHelper.getFullPolygon(), data.status, CroppingState.PolygonType.DETECTION)
                    } else {
                        detectedPolygonState.value = data.pointsNormalized
                        croppingState.onPolygonChanged(data.pointsNormalized, data.status, CroppingState.PolygonType.DETECTION)
                        croppingState.verticalLines.value = data.verticalLinesNormalized
                        croppingState.horizontalLines.value = data.horizontalLinesNormalized
                    }
                }
            }
        }
    }
    
    /**
     * Unlike detectPolygon, this leaves the user's polygon untouched. It must run only after
     * imageState is set, as init does.
     */
    private suspend fun updateMagneticLines() {
        
        withContext(backgroundDispatcher) {
            val data =   documentScanner.scanFromBitmap(imageState.value!!)
            
            data?.let {
                    if(data.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED){
                    detectedPolygonState.value = null
                    } else {
                        detectedPolygonState.value = data.pointsNormalized
                    }
                // Snap lines are updated even when the status is ERROR_NOTHING_DETECTED.
                croppingState.verticalLines.value = data.verticalLinesNormalized
                croppingState.horizontalLines.value = data.horizontalLinesNormalized
            }
        }
        
        
    }
    
    fun rotate() {
        croppingState.rotateCW()
    }
    
    fun applyCrop() {
        val currentPage = page ?: return
        
        // When neither rotation nor polygon differs from the page, the page is left as is and the
        // session is notified right away.
        if (!shouldApply) {
            viewModelScope.launch {
                scanSession.croppingApplied()
            }
            return
        }
        
        // Passes null for the polygon when it is similar to the page's current one.
        val targetPolygon = if (polygonChanged) croppingState.polygon.value else null
        
        // Passes ImageRotation.NONE when the rotation is unchanged.
        val targetOrientationDegrees = if (rotationChanged) {
            rotationDegreesToImageRotation(croppingState.rotation.value)
        } else {
            ImageRotation.NONE
        }
        
        viewModelScope.launch {
            progress.value = true
            
            try {
                withContext(backgroundDispatcher) {
                    // A failed license check skips all page updates, but the finally block still
                    // notifies croppingApplied.
                    if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.EdgeDetectionUI)) return@withContext
                    
                    currentPage.apply(targetOrientationDegrees, targetPolygon)
                    currentPage.setDocumentDetectionStatus(croppingState.documentDetectionStatus.value)
                    
                    // Quality is re-analysed only when the page already carries a quality value
                    // and ImageProcessing is licensed. A null analyzer result is stored as null.
                    currentPage.documentQuality?.let {
                        if (SapSingleton.getInstance().checkLicenseStatus(SdkFeature.ImageProcessing)) {
                            currentPage.getBitmapForQualityAnalysis()?.let { bitmap ->
                                val quality = documentQualityAnalyzer.analyzeOnBitmap(bitmap, 0)?.quality
                                currentPage.setDocumentQuality(quality)
                            }
                        }
                    }
                    
                    // The preview refreshes only after the page has been updated inside this
                    // block.
                    scanSession.updateCurrentPreview()
                    
                }
                
                
            } finally {
                
                
                // Because this sits in finally, the session leaves cropping even if applying or
                // analysis throws.
                scanSession.croppingApplied()
            }
        }
    }
    
    fun resetPolygon() {
        croppingState.reset()
    }
    
    /**
     * Scores the filtered document image in FILTERED_DOCUMENT mode and the unfiltered one in any
     * other mode.
     */
    private fun Page.getBitmapForQualityAnalysis(): Bitmap? {
        return if (documentAnalysisMode == DocumentAnalysisMode.FILTERED_DOCUMENT) {
            this.documentImage
        } else {
            this.unfilteredDocumentImage
        }
    }
}

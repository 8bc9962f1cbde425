/*
 * Collects the documents recognized during one scanning session and publishes a derived
 * recognition state after each change. Accepted documents are stored by type under a single pack.
 * That pack is fixed by the first accepted document until clear. Each state combines a
 * confidence-weighted average with a step computed from which sides of the pack are present.
 * Scan-ready and paused flags are separate flows that callers push and observe directly.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType
import io.gallero.genericdocument.entity.GenericDocumentLibrary
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep.ALL_DONE
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep.BACK_DONE
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep.FRONT_DONE
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep.INITIAL
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep.NOT_READY
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep.SCANNING_BACK
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep.SCANNING_FRONT

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class GenericDocumentScanningSession(private val genericDocumentRecognizer: GenericDocumentRecognizer) {

    /**
     * Holds at most one document per type, and a newer result of the same type replaces the older
     * one.
     */
    private val documentsState: MutableMap<GenericDocumentType, GenericDocument> =
        LinkedHashMap()

    /**
     * Starts at zero confidence and NOT_READY; once updateState runs, the step is always one
     * returned by calculateStep, which never yields NOT_READY.
     */
    private val stateSubject = MutableStateFlow(
        DocumentRecognitionState(
            ZERO_CONFIDENCE_VALUE,
            NOT_READY,
            emptyMap()
        )
    )
    private val scanReady = MutableStateFlow(false)
    private val scanPaused = MutableStateFlow(false)

    private var currentPack: DocumentRecognitionPack? = null

    fun observeDocumentRecognitionResults(): SharedFlow<DocumentRecognitionState> {
        return stateSubject
    }

    fun pushNewDocumentRecognitionResult(
        result: GenericDocumentRecognitionResult,
    ) {
        // A result without a document still republishes the state, but a document whose type is in
        // no pack, or in a pack other than the current one, is dropped without publishing
        // anything.
        result.document?.let { document ->
            val type = document.type
            val pack = DocumentRecognitionPacks.packs.firstOrNull { it.contains(type) } ?: return
            // reject document if it's pack is different from the current pack
            // this logic can be changed accordingly to support scanning of multiple packs at the same time
            if (currentPack != null && pack != currentPack) return

            currentPack = pack

            // Converts GenericDocument to a wrapper; the wrapper itself is not used here.
            GenericDocumentLibrary.wrapperFromGenericDocument(document)

            documentsState[type] = document
            updateState()
        } ?: updateState()
    }

    fun observeScanReadyState(): StateFlow<Boolean> {
        return scanReady
    }

    fun observeScanningPausedState(): StateFlow<Boolean> {
        return scanPaused
    }

    fun pushScanReadyState(ready: Boolean) {
        scanReady.value = ready
    }

    fun pushScanningPausedState(opened: Boolean) {
        scanPaused.value = opened
    }

    fun getAllDocuments(): Set<GenericDocument> {
        return documentsState.values.toSet()
    }

    /**
     * updateState runs last so observers receive the emptied map, zero confidence and the INITIAL
     * step.
     */
    fun clear() {
        genericDocumentRecognizer.clear()
        documentsState.clear()
        currentPack = null
        updateState()
    }

    private fun updateState() {
        // toMap hands observers a snapshot, so later changes to documentsState do not alter a
        // state already emitted.
        stateSubject.value = DocumentRecognitionState(
            averageConfidence(), step = calculateStep(), documentsState.toMap()
        )
    }

    /**
     * Weighted mean by confidenceWeight: for example, 0.8 at weight 1 and 1.0 at weight 3 give 3.8
     * / 4 = 0.95, which is high. Weights summing to zero yield 1.0.
     */
    private fun averageConfidence(): Double {
        if (documentsState.isEmpty()) return ZERO_CONFIDENCE_VALUE
        val weightedConf = documentsState.map { it.value.confidence * it.value.confidenceWeight }.sum()
        val weights = documentsState.map { it.value.confidenceWeight }.sum()
        return if (weights == 0.0) 1.0 else weightedConf / weights
    }

    private fun calculateStep(): DocumentRecognitionStep {
        val currentPack = currentPack ?: return INITIAL
        val allSidesScanned = allSidesScanned(currentPack)
        // With every type of the pack present, the step is ALL_DONE only above the high threshold;
        // otherwise it is SCANNING_FRONT, even for a two-sided pack.
        return if (allSidesScanned) if (isHighAverageConfidence()) ALL_DONE else SCANNING_FRONT
        else when (currentPack) {
            is DocumentRecognitionPack.TwoSidedPack -> processTwoSided(currentPack)
            is DocumentRecognitionPack.OneSidedPack -> SCANNING_FRONT
        }
    }

    private fun allSidesScanned(currentPack: DocumentRecognitionPack): Boolean {
        return documentsState.keys.containsAll(currentPack.allTypes.map { it.type })
    }

    private fun processTwoSided(currentPack: DocumentRecognitionPack.TwoSidedPack): DocumentRecognitionStep {
        // Front is checked first, so BACK_DONE or SCANNING_BACK can only result when the back is
        // stored without the front.
        return when {
            documentsState.containsKey(currentPack.frontType.type) -> {
                if (isHighAverageConfidence()) FRONT_DONE else SCANNING_FRONT
            }

            documentsState.containsKey(currentPack.backType.type) -> {
                if (isHighAverageConfidence()) BACK_DONE else SCANNING_BACK
            }

            else -> INITIAL
        }
    }

    /**
     * Strictly greater, so an average of exactly 0.9 does not count as high.
     */
    private fun isHighAverageConfidence() = averageConfidence() > HIGH_CONFIDENCE_VALUE

    companion object {
        const val ZERO_CONFIDENCE_VALUE = 0.0
        const val MODERATE_CONFIDENCE_VALUE = 0.5
        const val HIGH_CONFIDENCE_VALUE = 0.9
    }
}

/*
 * Keeps the documents recognized from a single document pack and publishes a recognition state
 * after each update. Each pushed recognizer result is stored by document type, but only if its
 * type belongs to a known pack and matches the pack already locked in. Every accepted push, empty
 * result or clear rebuilds a snapshot through a state flow. The snapshot holds the weighted
 * average confidence, the current scanning step and a copy of the documents. Two independent state
 * flows hold the scan-ready and paused flags that callers set.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentLibrary
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Scanning session that collects the recognized documents of a single document pack.
 */
class GenericDocumentScanningSession(private val genericDocumentRecognizer: GenericDocumentRecognizer) {

    /**
     * Holds one document per type, so a later result of the same type replaces the earlier one.
     */
    private val documentsState: MutableMap<GenericDocument.Type, GenericDocument> = mutableMapOf()

    /**
     * The state stays NOT_READY only until the first update, because calculateStep never returns
     * that step.
     */
    private val stateSubject = MutableStateFlow(DocumentRecognitionState(
        averageConfidence = ZERO_CONFIDENCE_VALUE,
        step = DocumentRecognitionStep.NOT_READY,
        documents = emptyMap()
    ))
    private val scanReady = MutableStateFlow(false)
    private val scanPaused = MutableStateFlow(false)

    /**
     * Stays null until the first document whose type belongs to a known pack arrives, and clear
     * resets it to null.
     */
    private var currentPack: DocumentRecognitionPack? = null

    fun observeDocumentRecognitionResults(): SharedFlow<DocumentRecognitionState> = stateSubject

    fun pushNewDocumentRecognitionResult(result: GenericDocumentRecognitionResult) {
        val document = result.document
        if (document == null) {
            // No document was recognized, only refresh the state
            updateState()
        } else {
            val type = document.type
            // A type that is in no pack is dropped, and no new state is emitted.
            val pack = DocumentRecognitionPacks.packs.find { it.contains(type) } ?: return
            // After a pack is locked in, documents from a different pack are ignored without
            // emitting a new state.
            if (currentPack != null && pack != currentPack) {
                return
            }
            currentPack = pack
            GenericDocumentLibrary.wrapperFromGenericDocument(document)
            documentsState[type] = document
            updateState()
        }
    }

    fun observeScanReadyState(): StateFlow<Boolean> = scanReady
    fun observeScanningPausedState(): StateFlow<Boolean> = scanPaused

    fun pushScanReadyState(ready: Boolean) {
        scanReady.value = ready
    }

    fun pushScanningPausedState(opened: Boolean) {
        scanPaused.value = opened
    }

    /**
     * Clears the recognizer and the local map and unlocks the pack, then emits a state with zero
     * confidence and step INITIAL.
     */
    fun clear() {
        genericDocumentRecognizer.clear()
        documentsState.clear()
        currentPack = null
        updateState()
    }

    fun getAllDocuments(): Set<GenericDocument> {
        return documentsState.values.toSet()
    }

    private fun updateState() {
        // The documents are copied with toMap, so a published snapshot does not change when later
        // results arrive.
        stateSubject.value = DocumentRecognitionState(
            averageConfidence = averageConfidence(),
            step = calculateStep(),
            documents = documentsState.toMap()
        )
    }

    /**
     * Returns the confidence-weighted mean. For example, 0.8 with weight 1 and 1.0 with weight 3
     * gives (0.8 + 3.0) / 4 = 0.95. An empty map gives 0.0, and a total weight of zero gives 1.0.
     */
    private fun averageConfidence(): Double {
        if (documentsState.isEmpty()) {
            return ZERO_CONFIDENCE_VALUE
        }
        val weightedConf = documentsState.values.map { it.confidence * it.confidenceWeight }.sum()
        val den = documentsState.values.map { it.confidenceWeight }.sum().toDouble()
        if (den == 0.0) {
            return 1.0
        }
        return weightedConf / den
    }

    /**
     * When every side is scanned but the confidence is not high, the step falls back to
     * SCANNING_FRONT, even for two-sided packs.
     */
    private fun calculateStep(): DocumentRecognitionStep {
        val pack = currentPack ?: return DocumentRecognitionStep.INITIAL
        return if (allSidesScanned(pack)) {
            if (isHighAverageConfidence()) DocumentRecognitionStep.ALL_DONE else DocumentRecognitionStep.SCANNING_FRONT
        } else {
            when (pack) {
                is DocumentRecognitionPack.OneSidedPack -> DocumentRecognitionStep.SCANNING_FRONT
                is DocumentRecognitionPack.TwoSidedPack -> processTwoSided(pack)
            }
        }
    }

    private fun allSidesScanned(pack: DocumentRecognitionPack): Boolean {
        return documentsState.keys.containsAll(pack.allTypes.map { it.type })
    }

    /**
     * The front side is checked first. So a scanned front decides between FRONT_DONE and
     * SCANNING_FRONT whether or not the back is present.
     */
    private fun processTwoSided(pack: DocumentRecognitionPack.TwoSidedPack): DocumentRecognitionStep {
        return if (documentsState.containsKey(pack.frontType.type)) {
            if (isHighAverageConfidence()) {
                DocumentRecognitionStep.FRONT_DONE
            } else {
                DocumentRecognitionStep.SCANNING_FRONT
            }
        } else if (documentsState.containsKey(pack.backType.type)) {
            if (isHighAverageConfidence()) {
                DocumentRecognitionStep.BACK_DONE
            } else {
                DocumentRecognitionStep.SCANNING_BACK
            }
        } else {
            DocumentRecognitionStep.INITIAL
        }
    }

    private fun isHighAverageConfidence(): Boolean {
        // The comparison is strict, so an average of exactly 0.9 does not count as high.
        return averageConfidence() > HIGH_CONFIDENCE_VALUE
    }

    companion object {
        const val ZERO_CONFIDENCE_VALUE = 0.0
        const val MODERATE_CONFIDENCE_VALUE = 0.5
        const val HIGH_CONFIDENCE_VALUE = 0.9
    }
}

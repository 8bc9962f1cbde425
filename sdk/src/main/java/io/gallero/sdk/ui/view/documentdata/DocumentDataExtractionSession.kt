/*
 * Collects extraction results keyed by document type and, after each push or clear, publishes on a
 * StateFlow a derived state: the weighted average confidence, the step and a copy of the
 * documents. The first result whose type belongs to a known pack locks the session to that pack.
 * Results from other packs are dropped until clear() unlocks it. The ready and paused flags are
 * independent StateFlows that only hold what callers push.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.genericdocument.GenericDocumentType
import io.gallero.sdk.documentdata.DocumentDataExtractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class DocumentDataExtractionSession(private val documentDataExtractor: DocumentDataExtractor) {

    companion object {
        const val ZERO_CONFIDENCE_VALUE = 0.0
        const val MODERATE_CONFIDENCE_VALUE = 0.5
        const val HIGH_CONFIDENCE_VALUE = 0.9
    }

    /**
     * Holds at most one result per type, the latest one pushed; only results with a non-null
     * document are stored.
     */
    private val documentsState = mutableMapOf<GenericDocumentType, DocumentDataExtractionResult>()
    /**
     * Starts at NOT_READY, which updateState never produces; the first push or clear moves the
     * state to INITIAL or later.
     */
    private val stateSubject = MutableStateFlow(
        DocumentDataExtractionState(
            averageConfidence = ZERO_CONFIDENCE_VALUE,
            step = DocumentDataExtractionStep.NOT_READY,
            documents = emptyMap()
        )
    )
    private val extractionReady = MutableStateFlow(false)
    private val extractionPaused = MutableStateFlow(false)

    private var currentPack: DocumentDataExtractionPack? = null

    /**
     * As a StateFlow, it gives new collectors the current state at once and skips a new state that
     * equals the previous one.
     */
    fun observeDocumentDataExtractionResults(): SharedFlow<DocumentDataExtractionState> =
        stateSubject

    fun pushNewDocumentDataExtractionResult(result: DocumentDataExtractionResult) {
        // A result without a document cannot be stored, but the current state is still re-emitted.
        val type = result.document?.type ?: return run {
            updateState()
        }

        val pack =
            DocumentDataExtractionPacks.packs.firstOrNull { pack ->
                pack.contains(type)
            } ?: return
        // Returning here also skips updateState, so a dropped result emits nothing.
        if (currentPack != null && pack != currentPack) {
            // Drop results that do not belong to the current pack
            return
        }
        currentPack = pack

        documentsState[type] = result
        updateState()
    }

    fun observeExtractionReadyState(): StateFlow<Boolean> = extractionReady

    fun observeExtractionPausedState(): StateFlow<Boolean> = extractionPaused

    fun pushExtractionReadyState(ready: Boolean) {
        extractionReady.value = ready
    }

    fun pushExtractionPausedState(opened: Boolean) {
        extractionPaused.value = opened
    }

    /**
     * Also clears the extractor's result and unlocks the pack, so the next recognised result may
     * start another pack; the emitted state returns to INITIAL with zero confidence.
     */
    fun clear() {
        documentDataExtractor.clearResult()
        documentsState.clear()
        currentPack = null
        updateState()
    }

    fun getAllDocuments(): List<DocumentDataExtractionResult> {
        return documentsState.values.toList()
    }

    private fun updateState() {
        stateSubject.value =
            DocumentDataExtractionState(
                averageConfidence = averageConfidence(),
                step = calculateStep(),
                documents = documentsState.toMap()
            )
    }

    /**
     * Weighted mean of confidences; for example, 0.95 at weight 1 and 0.8 at weight 0.5 give (0.95
     * + 0.4) / 1.5 = 0.9.
     */
    private fun averageConfidence(): Double {
        if (documentsState.isEmpty()) return ZERO_CONFIDENCE_VALUE

        val documents = documentsState.values.map {
            it.document!!
        }

        val weightedConf = documents.sumOf { it.confidence * it.confidenceWeight }
        val weights = documents.sumOf { it.confidenceWeight }

        if (weights == 0.0) {
            return 1.0 // Return max confidence when no weights are set.
        }
        return weightedConf / weights
    }

    private fun calculateStep(): DocumentDataExtractionStep {
        // With no locked pack, including right after clear, the step is INITIAL.
        val pack = currentPack ?: return DocumentDataExtractionStep.INITIAL
        return if (pack.allSidesExtracted()) {
            // All sides of the document are processed
            if (isHighAverageConfidence()) {
                DocumentDataExtractionStep.ALL_DONE
            } else {
                // When every side is present but the average is not above the threshold, the step
                // returns to EXTRACTING_FRONT, for two-sided packs too.
                DocumentDataExtractionStep.EXTRACTING_FRONT
            }
        } else {
            when(pack) {
                is DocumentDataExtractionPack.TwoSidedPack -> processTwoSided(pack)
                is DocumentDataExtractionPack.OneSidedPack -> DocumentDataExtractionStep.EXTRACTING_FRONT
            }
        }
    }

    private fun DocumentDataExtractionPack.allSidesExtracted() = allTypes.map { it.type }.all { documentsState.containsKey(it) }

    /**
     * Reached only when not every side is stored, so at most one side is present here.
     */
    private fun processTwoSided(pack: DocumentDataExtractionPack.TwoSidedPack): DocumentDataExtractionStep {
        if (documentsState.containsKey(pack.frontType.type)) {
            // Front side of a two-sided document is processed, back side of a document is not yet
            return if (isHighAverageConfidence()) {
                DocumentDataExtractionStep.FRONT_DONE
            } else {
                DocumentDataExtractionStep.EXTRACTING_FRONT
            }
        } else if (documentsState.containsKey(pack.backType.type)){
            // Back side of a two-sided document is processed, front side of a document is not yet
            return if (isHighAverageConfidence()) {
                DocumentDataExtractionStep.BACK_DONE
            } else {
                DocumentDataExtractionStep.EXTRACTING_BACK
            }
        }
        return DocumentDataExtractionStep.INITIAL
    }

    /**
     * The comparison is strict, so the 0.9 average from the example above is not high and the step
     * stays EXTRACTING_FRONT.
     */
    private fun isHighAverageConfidence(): Boolean = averageConfidence() > HIGH_CONFIDENCE_VALUE
}

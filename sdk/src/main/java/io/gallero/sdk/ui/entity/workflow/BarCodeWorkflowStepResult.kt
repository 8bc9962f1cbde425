package io.gallero.sdk.ui.entity.workflow

import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

/**
 * Workflow step result for bar code steps.
 *
 * @property barcodeResults detected barcodes in an image. This information is optional and can be null.
 */
@Parcelize
data class BarCodeWorkflowStepResult(
    override val step: WorkflowStep,
    override var capturedPage: Page? = null,
    override var videoFramePage: Page? = null,
    val barcodeResults: BarcodeScannerResult? = null
) : BasicWorkflowStepResult(step)

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.gallero.example.uiv2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgeUiAction
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementViewModel
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraViewModel
import io.gallero.sdk.ui_v2.document.screen.camera.Scanning
import io.gallero.sdk.ui_v2.document.screen.camera.ShowGuidance
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderViewModel
import io.gallero.sdk.ui_v2.document.screen.review.ReviewUiAction
import io.gallero.sdk.ui_v2.document.screen.review.ReviewViewModel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The document flow started from its contract with its configuration: the flow is behind the document scanner's
 * licence, which the stand-in refuses, so it closes with that refusal and leaves the document as it was; the
 * document id a flow submits comes back as the stored [io.gallero.sdk.docprocessing.Document].
 *
 * The step tests begin just behind that check: the refused flow has asked its activity to finish, while its
 * navigation host and view models still run; each step is then driven through the view model its screen calls.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentScannerFlowTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = DocumentScannerActivity.ResultContract()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun page(color: Int) = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun storedDocument(vararg colors: Int): Document =
        GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            colors.forEach { addPage(page(it)) }
            saveSync().getOrThrow()
        }

    /** The flow, started and refused; [host] and [nav] are its host view model and navigation. */
    private inner class Flow(configuration: DocumentScanningFlow) {
        val screen: DocumentScannerActivity =
            Robolectric.buildActivity(DocumentScannerActivity::class.java, contract.createIntent(app, configuration)).setup().get()
        val host: DocumentScannerHostViewModel
        val nav: NavController

        init {
            camera.runUntil { screen.isFinishing }
            host = ViewModelProvider(screen)[DocumentScannerHostViewModel::class.java]
            nav = host.navController()!!
        }

        fun route(): String? = nav.currentBackStackEntry?.destination?.route

        fun awaitRoute(prefix: String) {
            camera.runUntil { route()?.startsWith(prefix) == true }
            camera.idle(100)
        }

        /** The view model the current screen holds (the screen has composed it). */
        inline fun <reified T : ViewModel> step(): T = ViewModelProvider(nav.currentBackStackEntry!!)[T::class.java]

        fun result() = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun refusedLicenceClosesTheFlowAndASubmittedDocumentComesBack() {
        val document = storedDocument(Color.GREEN)
        val flow = Flow(DocumentScanningFlow(documentUuid = document.uuid))

        val refused = flow.result()
        assertTrue("$refused", refused is Result.Failure && "License" in refused.message.orEmpty())
        assertEquals(1, GalleroSDK(app).documentApi.loadDocument(document.uuid).getOrThrow().pages.size)

        val submitted = contract.parseResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", document.uuid))
        assertTrue("$submitted", submitted is Result.Success)
        assertEquals(document.uuid, (submitted as Result.Success).data.uuid)
        assertEquals(1, submitted.data.pages.size)
    }

    /** A flow closed by the snapping timeout comes back through the contract as a timeout. */
    @Test
    fun snappingTimeoutComesBackAsATimeout() {
        val flow = Flow(DocumentScanningFlow(documentUuid = storedDocument(Color.GREEN).uuid))
        flow.screen.onSnappingTimeout()

        assertTrue("${flow.result()}", flow.result() is Result.TimeoutError)
    }

    /**
     * Camera: with the camera permission its preview runs and it starts scanning; its pages preview opens the review
     * of the document's pages. (Keeping a snapped picture is refused: `Document.addPage` needs the image processing
     * licence.)
     */
    @Test
    fun cameraScansAndItsPagesPreviewOpensTheReview() {
        val document = storedDocument(Color.GREEN)
        val flow = Flow(DocumentScanningFlow(documentUuid = document.uuid))
        val cameraStep = flow.step<DocumentCameraViewModel>()
        camera.runUntil { cameraStep.uiSteps.value.let { it is Scanning || it is ShowGuidance } }

        cameraStep.onPagesPreviewClicked()
        flow.awaitRoute("review")

        assertEquals(document.pages.map { it.uuid }, flow.step<ReviewViewModel>().pages.value.map { it.uuid })
    }

    /** Review → crop: the crop is refused by the licence (the page keeps its rotation) and the flow steps back to review. */
    @Test
    fun reviewOpensTheCropWhoseRefusedApplyReturnsToReview() {
        val document = storedDocument(Color.GREEN)
        val flow = Flow(DocumentScanningFlow(documentUuid = document.uuid, showReviewScreenOnStart = true))
        flow.awaitRoute("review")

        flow.step<ReviewViewModel>().onUiAction(ReviewUiAction.CroppingClick)
        flow.awaitRoute("cropping")
        flow.step<CroppingViewModel>().apply { rotate(); applyCrop() }
        flow.awaitRoute("review")

        assertEquals(ImageRotation.NONE, flow.host.document.pages.single().rotation)
    }

    /** Review → reorder: moving the first page behind the second and confirming sorts the document, then review again. */
    @Test
    fun reorderSortsTheDocumentsPages() {
        val document = storedDocument(Color.GREEN, Color.BLUE)
        val (first, second) = document.pages.map { it.uuid }
        val flow = Flow(DocumentScanningFlow(documentUuid = document.uuid, showReviewScreenOnStart = true))
        flow.awaitRoute("review")

        flow.step<ReviewViewModel>().onUiAction(ReviewUiAction.ToolbarMoreMenuReorder)
        flow.awaitRoute("reorder")
        flow.step<ReorderViewModel>().apply { movePage(0, 1); onConfirm { flow.host.goBack() } }
        flow.awaitRoute("review")

        assertEquals(listOf(second, first), flow.host.document.pages.map { it.uuid })
    }

    /** Acknowledgement: retaking drops the page and returns to the camera; accepting keeps it and opens the review. */
    @Test
    fun acknowledgementRetakesOrAcceptsThePage() {
        val document = storedDocument(Color.GREEN, Color.BLUE)
        val (retaken, accepted) = document.pages.map { it.uuid }
        val flow = Flow(DocumentScanningFlow(documentUuid = document.uuid).apply { screens.camera.openReviewAfterEachScan = true })
        fun acknowledge(pageId: String) {
            flow.host.viewModelScope.launch { flow.host.cameraNavigateAcknowledgement(flow.host.document.pageWithId(pageId)!!) }
            flow.awaitRoute("acknowledgement")
        }

        acknowledge(retaken)
        flow.step<AcknowledgementViewModel>().onUiAction(AcknowledgeUiAction.RetakeClick)
        flow.awaitRoute("scanImport")
        assertEquals(listOf(accepted), flow.host.document.pages.map { it.uuid })

        acknowledge(accepted)
        flow.step<AcknowledgementViewModel>().onUiAction(AcknowledgeUiAction.AcceptClick)
        flow.awaitRoute("review")
        assertEquals(listOf(accepted), flow.host.document.pages.map { it.uuid })
    }

    /** Review → submit: the document comes back through the contract as the stored document. */
    @Test
    fun reviewSubmitReturnsTheDocument() {
        val document = storedDocument(Color.GREEN, Color.BLUE)
        val flow = Flow(DocumentScanningFlow(documentUuid = document.uuid, showReviewScreenOnStart = true))
        flow.awaitRoute("review")

        flow.step<ReviewViewModel>().onUiAction(ReviewUiAction.SubmitClick)
        camera.runUntil { shadowOf(flow.screen).resultCode == Activity.RESULT_OK }

        val result = flow.result()
        assertTrue("$result", result is Result.Success)
        assertEquals(document.uuid, (result as Result.Success).data.uuid)
        assertEquals(2, result.data.pages.size)
    }
}

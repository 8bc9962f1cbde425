package io.gallero.example.uiv2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.document.DocumentCleanupCustomUI
import io.gallero.sdk.ui_v2.document.components.MaskDrawableImage
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupActionController
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The ui_v2 cleanup custom-UI composable in a host's `setContent` on a stored page's image: a stroke drawn over the stain
 * hands the cleaned image to the host's callback, and the action controller's undo hands back the stained one.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentCleanupCustomUiTest {
    @get:Rule
    val compose = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The view model hands its results on through the main looper, which the compose rule's clock doesn't run. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) { ShadowLooper.idleMainLooper(); condition() }

    @Test
    fun strokeOverTheStainDeliversTheCleanedImageAndUndoTheStainedOne() {
        val stained = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            Canvas(this).drawRect(40f, 20f, 80f, 60f, Paint().apply { color = Color.YELLOW })
        }
        val document = GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            addPage(stained)
            saveSync().getOrThrow()
        }
        val image = document.pages.single().documentImageRef!!

        var controller: DocumentCleanupActionController? = null
        val results = CopyOnWriteArrayList<ImageRef>()
        val errors = CopyOnWriteArrayList<Result.Failure>()
        compose.setContent {
            DocumentCleanupCustomUI(
                image,
                Modifier.fillMaxSize(),
                brushSize = 10.dp,
                onActionControllerCreated = { controller = it },
                onResultImageChanged = { results += it },
                onError = { errors += it },
            )
        }
        // the page is shown in its proportions (the drawing surface takes the shown image's size) and the cleanup is ready
        val shown = compose.onNodeWithContentDescription("", useUnmergedTree = true)
        waitFor {
            controller?.progress?.value == false && controller.currentImage.value != null &&
                compose.onAllNodesWithContentDescription("", useUnmergedTree = true).fetchSemanticsNodes().singleOrNull()?.size
                    ?.let { it.width > 0 && it.width * 80 == it.height * 120 } == true
        }

        shown.performTouchInput { swipe(Offset(width * .42f, height * .5f), Offset(width * .58f, height * .5f), 300) }
        waitFor { results.isNotEmpty() && controller!!.canUndo.value }
        assertTrue("$errors", errors.isEmpty())
        // the stroke's band (the stain's middle) is paper again, the stain above it stays (the page is stored lossy)
        assertEquals(Color.WHITE, results.last().toBitmap().getOrThrow().getPixel(60, 40))
        assertTrue(Color.blue(results.last().toBitmap().getOrThrow().getPixel(60, 25)) < 64)

        controller!!.undo()
        waitFor { results.size == 2 && !controller.progress.value }
        assertTrue(Color.blue(results.last().toBitmap().getOrThrow().getPixel(60, 40)) < 64)
    }

    @Test
    fun tapWhileDrawingIsOffPaintsNoMask() {
        val masks = CopyOnWriteArrayList<Bitmap>()
        compose.setContent {
            MaskDrawableImage(Modifier.fillMaxSize(), Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888), drawEnabled = false) { masks += it }
        }
        compose.onRoot().performTouchInput { click() }
        compose.waitForIdle()
        assertTrue(masks.isEmpty())
    }
}

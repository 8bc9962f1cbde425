package io.gallero.example.camera

import android.view.View
import androidx.activity.ComponentActivity
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.camera.FinderOverlayView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Where the finder overlay puts its hole: the distances from the view's edges, for a required
 * aspect ratio, a letterboxed (FIT_IN) preview and a fixed finder size.
 */
@RunWith(RobolectricTestRunner::class)
class FinderOverlayGeometryTest {

    /** A 400x600 finder overlay with 16 px minimum padding. */
    private fun finder(setUp: FinderOverlayView.() -> Unit): List<Int> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val finder = FinderOverlayView(activity, null)
        finder.setFinderMinPadding(16)
        finder.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        finder.layout(0, 0, 400, 600)
        finder.setUp()
        finder.recalculate()
        return with(finder) { listOf(overlayLeftPadding, overlayTopPadding, overlayRightPadding, overlayBottomPadding) }
    }

    @Test
    fun finderHoleFollowsRatioPreviewAndFixedSize() {
        // 2:1 in the 368x568 space: 368x184, centred vertically
        assertEquals(listOf(16, 208, 16, 208), finder { setRequiredAspectRatios(listOf(AspectRatio(2.0, 1.0))) })

        // a 2:1 preview letterboxed into the view (400x200, 200 px bars): the 368x168 space
        // holds a 336x168 finder
        assertEquals(listOf(32, 216, 32, 216), finder {
            setRequiredAspectRatios(listOf(AspectRatio(2.0, 1.0)))
            setCameraParameters(400, 200, CameraPreviewMode.FIT_IN)
        })

        // a fixed 100x50 finder with no ratio, centred
        assertEquals(listOf(150, 275, 150, 275), finder {
            fixedFinderWidthInPx = 100
            fixedFinderHeightInPx = 50
        })
    }
}

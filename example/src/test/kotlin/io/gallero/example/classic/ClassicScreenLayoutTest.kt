/*
 * Opens each classic screen through its contract or intent on the mock camera and lays its window
 * out at 720x1280 pixels, the xhdpi size of 360x640 dp. The camera permission is granted first,
 * then checks are made on what the screen shows. assertControlsApart polls the camera until
 * shownControls finds at least the expected number of controls. It then requires each control's
 * visible rectangle to equal its full bounds, and no two controls outside one another to
 * intersect. shownControls lays out the root, collect gathers shown views in drawing order, and a
 * control is dropped when a later opaque view fully covers it. The permission test instead denies
 * the camera and measures the enable-camera button's text contrast.
 */
package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.documents.paperOnDesk
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.entity.workflow.ScanBarCodeWorkflowStep
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.ui.view.check.CheckScannerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckScannerConfiguration
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui.view.documentdata.configuration.DocumentDataExtractorConfiguration
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.generictext.GenericDataScannerActivity
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.configuration.DataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.GenericDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.idcard.IdCardScannerActivity
import io.gallero.sdk.ui.view.idcard.configuration.IdCardScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateScannerConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsDetectorActivity
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration
import io.gallero.sdk.ui.view.nfc.NfcPassportScannerActivity
import io.gallero.sdk.ui.view.nfc.configuration.NfcPassportConfiguration
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.ui.view.workflow.WorkflowScannerActivity
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfiguration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

/**
 * The classic screens' layouts at phone size (720x1280): each screen, opened from its contract on the mock camera,
 * shows its controls (texts, buttons, toggles and their icons) on the screen, whole, and apart from one another.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ClassicScreenLayoutTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Configured before and reset after every test, so each test's screens start on the same
     * fixture setup; the helpers below wait on the screens only through its idle and runUntil
     * calls.
     */
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        // Runs before any screen is built, since every test builds its screens only after setUp
        // has finished.
        camera.configure()
        // Granted for every test so the screens open their camera; the contrast test denies it
        // again for its own screens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // the ID card screen's legacy camera needs a back camera
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    }

    @After
    fun tearDown() {
        // Undoes both steps of setUp: the fixture's configuration and the back camera entry added
        // to ShadowCamera.
        camera.reset()
        ShadowCamera.clearCameraInfo()
    }

    @Test
    fun documentScreensShowTheirControlsApart() {
        // The last argument is the least number of controls the screen must show. For example, the
        // document screen must show seven, and the test waits up to 10 s for them before failing.
        assertControlsApart(DocumentScannerActivity::class.java, DocumentScannerActivity.ResultContract().createIntent(app, DocumentScannerConfiguration()), 7)
        assertControlsApart(FinderDocumentScannerActivity::class.java, FinderDocumentScannerActivity.ResultContract().createIntent(app, FinderDocumentScannerConfiguration()), 3)
        // The cropping screen needs a stored page. paperOnDesk is given a 320x240 size and four
        // corners at (60,40), (260,40), (260,190) and (60,190), and the result is added to the
        // legacy page storage with a document created. That page goes into CroppingConfiguration.
        val page = GalleroSDK(app).sdkComponent!!.provideLegacyPageFileStorage().add(
            paperOnDesk(320, 240, listOf(PointF(60f, 40f), PointF(260f, 40f), PointF(260f, 190f), PointF(60f, 190f))),
            PageStorageProcessor.Configuration(createDocument = true))
        assertControlsApart(CroppingActivity::class.java, CroppingActivity.ResultContract().createIntent(app, CroppingConfiguration(page)), 4)
        assertControlsApart(MultipleObjectsDetectorActivity::class.java, MultipleObjectsDetectorActivity.ResultContract().createIntent(app, MultipleObjectsDetectorConfiguration()), 4)
    }

    @Test
    fun codeAndDataScreensShowTheirControlsApart() {
        assertControlsApart(BarcodeScannerActivity::class.java, BarcodeScannerActivity.ResultContract().createIntent(app, BarcodeScannerConfiguration()), 2)
        assertControlsApart(BatchBarcodeScannerActivity::class.java, BatchBarcodeScannerActivity.ResultContract().createIntent(app, BatchBarcodeScannerConfiguration()), 4)
        assertControlsApart(MRZScannerActivity::class.java, MRZScannerActivity.ResultContract().createIntent(app, MRZScannerConfiguration()), 1)
        assertControlsApart(NfcPassportScannerActivity::class.java, NfcPassportScannerActivity.ResultContract().createIntent(app, NfcPassportConfiguration()), 2)
        assertControlsApart(CheckScannerActivity::class.java, CheckScannerActivity.ResultContract().createIntent(app, CheckScannerConfiguration()), 2)
        assertControlsApart(VinScannerActivity::class.java, VinScannerActivity.ResultContract().createIntent(app, VinScannerConfiguration()), 1)
        assertControlsApart(LicensePlateScannerActivity::class.java, LicensePlateScannerActivity.ResultContract().createIntent(app, LicensePlateScannerConfiguration()), 1)
        // The workflow screen takes its configuration together with a one-step workflow, named
        // code, that accepts only QR codes.
        assertControlsApart(WorkflowScannerActivity::class.java, WorkflowScannerActivity.ResultContract().createIntent(app, WorkflowScannerActivity.InputParams(
            WorkflowScannerConfiguration(), Workflow(listOf(ScanBarCodeWorkflowStep(title = "Code", message = "Scan the code", acceptedCodeTypes = listOf(BarcodeFormat.QR_CODE))), name = "code"))), 4)
    }

    @Test
    fun textAndCardScreensShowTheirControlsApart() {
        // The same pattern, two capital letters, a space and five digits, serves all three text
        // screens; "AB 20245" would match it.
        val textPattern = TextPatternScannerStep("meter", "Meter", "Scan the meter number", pattern = "[A-Z]{2} [0-9]{5}")
        assertControlsApart(TextPatternScannerActivity::class.java, TextPatternScannerActivity.ResultContract().createIntent(app, TextPatternScannerConfiguration(textPattern)), 2)
        val textData = TextDataScannerStep("meter", "Meter", "Scan the meter number", pattern = "[A-Z]{2} [0-9]{5}")
        assertControlsApart(TextDataScannerActivity::class.java, TextDataScannerActivity.ResultContract().createIntent(app,
            TextDataScannerActivity.InputParams(TextDataScannerConfiguration(), textData)), 2)
        assertControlsApart(GenericDataScannerActivity::class.java, GenericDataScannerActivity.newIntent(app, DataScannerConfiguration(),
            listOf(GenericDataScannerStep("Meter", "Scan the meter number", pattern = "[A-Z]{2} [0-9]{5}"))), 2)
        assertControlsApart(MedicalCertificateScannerActivity::class.java, MedicalCertificateScannerActivity.ResultContract().createIntent(app,
            MedicalCertificateScannerConfiguration(MedicalCertificateScannerJsonConfiguration(recognizePatientInfo = true))), 2)
        assertControlsApart(HealthInsuranceCardScannerActivity::class.java, HealthInsuranceCardScannerActivity.ResultContract().createIntent(app, HealthInsuranceCardScannerConfiguration()), 1)
        assertControlsApart(IdCardScannerActivity::class.java, IdCardScannerActivity.newIntent(app, IdCardScannerConfiguration()), 5)
        assertControlsApart(GenericDocumentRecognizerActivity::class.java, GenericDocumentRecognizerActivity.ResultContract().createIntent(app, GenericDocumentRecognizerConfiguration()), 5)
        assertControlsApart(DocumentDataExtractorActivity::class.java, DocumentDataExtractorActivity.ResultContract().createIntent(app, DocumentDataExtractorConfiguration()), 5)
    }

    /** Without the camera permission, "Enable camera" (in the top bar's button colour) reads on what lies under it, in the default colours. */
    @Test
    fun enableCameraReadsOnThePermissionPlaceholder() {
        // Denying after setUp's grant means these three screens are built without the permission,
        // so R.id.enable_camera_btn is expected to be shown.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        for ((screenClass, intent) in listOf(
            BarcodeScannerActivity::class.java to BarcodeScannerActivity.ResultContract().createIntent(app, BarcodeScannerConfiguration()),
            DocumentScannerActivity::class.java to DocumentScannerActivity.ResultContract().createIntent(app, DocumentScannerConfiguration()),
            MRZScannerActivity::class.java to MRZScannerActivity.ResultContract().createIntent(app, MRZScannerConfiguration()))) {
            val screen = Robolectric.buildActivity(screenClass, intent).setup().get()
            // A short idle lets work the screen has posted run before measuring, as the polling
            // helper does with 200.
            camera.idle(10)
            // Lays the window out at the same 720x1280 size as shownControls, so the button gets a
            // real width and height to sample.
            screen.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)); layout(0, 0, 720, 1280) }
            val button = screen.findViewById<TextView>(R.id.enable_camera_btn)!!
            // The width is checked before it is used as a bitmap size, since Bitmap.createBitmap
            // throws on a zero width or height.
            assertTrue("${screenClass.simpleName}: '${button.text}' not shown", button.isShown && button.width > 0)
            // the button's background drawn over the placeholder's colour, read at the button's centre
            val under = Bitmap.createBitmap(button.width, button.height, Bitmap.Config.ARGB_8888)
            // Requires the button's parent to have a ColorDrawable background. Its colour fills
            // the bitmap first, so a translucent button background blends over it as it would on
            // screen.
            under.eraseColor(((button.parent as View).background as ColorDrawable).color)
            // setBounds is needed because a Drawable draws only within its bounds; without it the
            // button background would not cover the bitmap.
            button.background.apply { setBounds(0, 0, button.width, button.height) }.draw(Canvas(under))
            // calculateContrast gives a ratio from 1 to 21 and throws if the background colour is
            // not fully opaque, which holds here when the parent's colour is opaque. 4.5 is the
            // usual minimum for normal text, and white on black gives 21.
            val contrast = ColorUtils.calculateContrast(button.currentTextColor, under.getPixel(button.width / 2, button.height / 2))
            assertTrue("${screenClass.simpleName}: '${button.text}' at contrast $contrast", contrast >= 4.5)
        }
    }

    /** Opens the screen, lays it out at 720x1280 and checks the controls it shows: at least [least], whole, none over another. */
    private fun assertControlsApart(screenClass: Class<out Activity>, intent: Intent, least: Int) {
        // setup takes the screen through create, start, resume and visible before the polling
        // starts.
        val screen = Robolectric.buildActivity(screenClass, intent).setup().get()
        // a hint may show only once the camera's worker has looked at a frame: wait for it (10 s at most)
        val end = System.currentTimeMillis() + 10_000
        var controls: List<Pair<View, Rect>>
        // A do-while idles and lays out at least once, so even a screen that needs no waiting is
        // measured after one idle.
        do {
            camera.idle(200)
            controls = shownControls(screen.window.decorView)
        } while (controls.size < least && System.currentTimeMillis() < end)
        val name = screenClass.simpleName
        assertTrue("$name shows ${controls.size} controls", controls.size >= least)
        for ((view, visible) in controls) {
            // The full bounds are the view's window position plus its size. They are compared with
            // the clipped rectangle collect took from getGlobalVisibleRect, so any clipping by a
            // parent or the window edge makes the two differ.
            val whole = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
            assertTrue("$name: ${label(view)} at $whole is cut to $visible", visible == whole)
        }
        // Each unordered pair is checked once, b running over the controls after a. Pairs where
        // one view is an ancestor of the other are skipped, since a child drawn inside its parent
        // would intersect it.
        for ((i, a) in controls.withIndex()) for (b in controls.drop(i + 1)) {
            if (!within(a.first, b.first) && !within(b.first, a.first)) {
                assertTrue("$name: ${label(a.first)} at ${a.second} overlaps ${label(b.first)} at ${b.second}", !Rect.intersects(a.second, b.second))
            }
        }
    }

    /** The shown controls that no opaque view drawn later covers, laid out at 720x1280. */
    private fun shownControls(root: View): List<Pair<View, Rect>> {
        // EXACTLY specs make the root take exactly 720x1280, whatever size the decor view would
        // ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val shown = mutableListOf<Pair<View, Rect>>()
        collect(root, shown)
        // Index i is the drawing position, so only views collected after it can cover it. A
        // control is dropped when a later view has an opaque background, is not one of the
        // control's own descendants, and contains its whole visible rectangle. A panel covering
        // half a button leaves the button in the list.
        return shown.filterIndexed { i, (view, rect) ->
            isControl(view, rect) && shown.drop(i + 1).none { (later, over) ->
                later.background?.opacity == PixelFormat.OPAQUE && !within(later, view) && over.contains(rect)
            }
        }
    }

    /** The shown views, in drawing order (a group draws its children by elevation, then in order). */
    private fun collect(view: View, into: MutableList<Pair<View, Rect>>) {
        val rect = Rect()
        // A hidden view, one with no visible part or an empty visible rectangle ends the walk
        // here, so none of its children are collected either.
        if (!view.isShown || !view.getGlobalVisibleRect(rect) || rect.isEmpty) return
        into.add(view to rect)
        // The parent is added before its children, so children count as drawn over it. sortedBy is
        // stable, so children with equal z keep their index order and higher z comes later.
        if (view is ViewGroup) (0 until view.childCount).map(view::getChildAt).sortedBy { it.z }.forEach { collect(it, into) }
    }

    /** Texts with words, buttons, and clickable views smaller than a third of the screen. */
    private fun isControl(view: View, rect: Rect) =
        ((view is TextView && view.text.isNotEmpty()) || view is ImageButton || view.isClickable) && rect.width() * rect.height() < 720 * 1280 / 3

    /**
     * Walks up from inner's parent and stops when a parent is null, so a view is never within
     * itself.
     */
    private fun within(inner: View, outer: View): Boolean = generateSequence(inner.parent) { it.parent }.any { it === outer }

    /**
     * Uses the resource entry name when the view has an id, else its class name, and appends a
     * TextView's text, e.g. enable_camera_btn 'Enable camera'. getResourceEntryName throws for an
     * id that is not a resource id.
     */
    private fun label(view: View) = (if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName) +
        ((view as? TextView)?.let { " '${it.text}'" } ?: "")
}

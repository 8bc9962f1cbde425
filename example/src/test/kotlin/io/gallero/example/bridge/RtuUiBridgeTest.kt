/*
 * Opens the bridge's ready-to-use screens inside Robolectric and checks the replies the plug-in
 * gets. behindTheCheck calls a launch step, which starts a screen for a result from a host
 * activity. runScreen then rebuilds that screen from the started intent, lets it run until it
 * finishes and hands its result code and intent to SBDRtuUi.onActivityResult, which resolves the
 * RecordingDelegate. showOnCamera sets the image the mock camera serves and is called before the
 * screen is built. The classic entries are built directly and take the same path through their own
 * handleActivityResult instead. Most modern-screen tests also read the configuration back from the
 * started intent.
 */
package io.gallero.example.bridge

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiLegacyBarcodeScanner
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiLegacyBatchBarcodeScanner
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiLegacyCroppingScreen
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyDocumentScanner
import io.gallero.sdk_wrapper.document.rtuui.document_scanner.SBDRtuUiLegacyFinderDocumentScanner
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as ZxingFormat
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.check.CheckScannerActivity
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.DocumentCleanupActivity
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupViewModel
import io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.vin.VinScannerActivity
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiBarcodeScanner
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUi
import io.gallero.sdk_wrapper.document.rtuui.check_recognizer.SBDRtuUiLegacyCheckRecognizer
import io.gallero.sdk_wrapper.document.rtuui.document_data_extractor.SBDRtuUiDocumentDataExtractor
import io.gallero.sdk_wrapper.document.rtuui.vin_scanner.SBDRtuUiLegacyVinScanner
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The bridge's ready-to-use screens (what SBDRtuUi.start… does once its licence check has passed): each opens its screen
 * from the plug-in's JSON, and SBDRtuUi.onActivityResult resolves the plug-in's promise with the screen's result.
 */
@RunWith(RobolectricTestRunner::class)
class RtuUiBridgeTest {
    /**
     * Configured in setUp and reset in tearDown, so one test's camera setup does not carry into
     * the next.
     */
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        camera.configure()
        // Granted up front, so each screen finds the camera permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun showOnCamera(image: Bitmap) {
        // Every call overwrites the same rtu.png. A test that switches images, as the text and
        // card test does, therefore replaces the earlier frame source.
        val frame = File(app.cacheDir, "rtu.png").apply { outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Both providers point at that one file, so preview frames and captured images show the
        // same picture, with 20 ms between frames.
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
    }

    /** A fresh host activity for the bridge to start its screens from. */
    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Starts a screen as SBDRtuUi.start… does once its licence check has passed (its private launch step), runs it
     * (on the mock camera unless [drive] says otherwise) and hands its result to SBDRtuUi.onActivityResult, as the
     * plug-in's host activity does.
     */
    private fun <A : Activity> runScreen(
        launch: String,
        configuration: JSONObject,
        plugin: SBResultDelegate,
        screenClass: Class<A>,
        drive: (A) -> Unit = { screen -> camera.runUntil { screen.isFinishing } },
    ): Intent {
        val host = host()
        behindTheCheck(SBDRtuUi, launch, configuration, plugin, host)
        // The host records the screen started for a result, together with the request code that
        // onActivityResult must later match.
        val started = shadowOf(host).nextStartedActivityForResult
        // Fails early if the launch step opened a different screen class.
        assertEquals(screenClass.name, started.intent.component!!.className)

        val screen = Robolectric.buildActivity(screenClass, started.intent).setup().get()
        // By default the mock camera runs until the screen finishes itself. Tests with a screen
        // that needs an action pass their own drive.
        drive(screen)
        // true means SBDRtuUi recognised the request code and delivered the result to the plug-in.
        assertTrue(SBDRtuUi.onActivityResult(started.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent))
        // the screen's result is delivered once
        assertFalse(SBDRtuUi.onActivityResult(started.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent))
        return started.intent
    }

    /**
     * Sets the bundle's classloader to the configuration class's loader before getParcelable, so
     * the bundle can unparcel a class from the SDK's UI modules.
     */
    private inline fun <reified C : Parcelable> Intent.openedConfiguration(): C {
        @Suppress("DEPRECATION")
        return getBundleExtra("CUSTOM_CONFIGURATION")!!.apply { classLoader = C::class.java.classLoader }
            .getParcelable<C>("CUSTOM_CONFIGURATION")!!
    }

    @Test
    fun theDocumentDataExtractorOpensFromThePluginsJsonAndResolvesWithTheExtractedDocument() {
        // a portrait frame, as the camera's view, with the card in the middle, where the screen's finder is
        val card = Rendered.bitmap(listOf("Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983"), textSize = 40f, typeface = Typeface.SANS_SERIF)
        showOnCamera(Bitmap.createBitmap(640, 900, Bitmap.Config.ARGB_8888).also {
            Canvas(it).apply { drawColor(Color.WHITE); drawBitmap(card, (640f - card.width) / 2, (900f - card.height) / 2, null) }
        })
        // no accepted-types element: nothing for the licence (always refused here) to cover
        val configuration = JSONObject()
            .put("scannerConfiguration", JSONObject().put("configurations", JSONArray()))
            .put("successOverlay", JSONObject().put("timeout", 100))
        val plugin = RecordingDelegate()

        runScreen("launchDocumentDataExtractor", configuration, plugin, DocumentDataExtractorActivity::class.java)

        val reply = plugin.awaitReply().resolved.single()
        assertEquals("OK", reply.getString("status"))
        val data = reply.getJSONObject("data")
        assertEquals("SUCCESS", data.getString("recognitionStatus"))
        // The extracted document's JSON must hold the rendered surname.
        assertTrue(data.toString(), data.getJSONObject("document").toString().contains("MUSTERMANN"))
    }

    @Test
    fun theCheckScannerTakesThePluginsSettingsAndResolvesWithTheCheck() {
        showOnCamera(Rendered.bitmap(listOf("A021000021A 123456789C 1001")))
        val configuration = JSONObject()
            .put("localization", JSONObject().put("topBarTitle", "Scheck"))
            .put("successOverlay", JSONObject().put("timeout", 100))
            .put("noCheckFoundTimeout", 7000)
        val plugin = RecordingDelegate()

        val intent = runScreen("launchCheckScanner", configuration, plugin, CheckScannerActivity::class.java)

        // Reads the configuration the screen was opened with, so this checks the translation from
        // JSON, separate from the screen's reply.
        val opened = intent.openedConfiguration<CheckScannerScreenConfiguration>()
        assertEquals("Scheck", opened.localization.topBarTitle)
        assertEquals(7000, opened.noCheckFoundTimeout)
        assertEquals("Cancel", opened.localization.topBarCancelButton)  // what the plug-in leaves out keeps its default
        val reply = plugin.awaitReply().resolved.single()
        assertEquals("OK", reply.getString("status"))
        assertEquals("SUCCESS", reply.getJSONObject("data").getString("recognitionStatus"))
        // The check's JSON must contain the middle digit group of the rendered line.
        assertTrue(reply.toString(), reply.getJSONObject("data").getJSONObject("check").toString().contains("123456789"))
    }

    @Test
    fun theVinScannerTakesThePluginsSettingsAndResolvesWithTheVin() {
        showOnCamera(Rendered.bitmap(listOf("1M8GDM9AXKP042788")))
        val configuration = JSONObject()
            .put("localization", JSONObject().put("topBarTitle", "FIN scannen"))
            .put("successOverlay", JSONObject().put("timeout", 100))
        val plugin = RecordingDelegate()

        val intent = runScreen("launchVinScanner", configuration, plugin, VinScannerActivity::class.java)

        val opened = intent.openedConfiguration<VinScannerScreenConfiguration>()
        assertEquals("FIN scannen", opened.localization.topBarTitle)
        val reply = plugin.awaitReply().resolved.single()
        assertEquals("OK", reply.getString("status"))
        // The VIN reply nests the text under textResult. rawText must be the rendered VIN and
        // validationSuccessful must be true.
        val text = reply.getJSONObject("data").getJSONObject("textResult")
        assertEquals("1M8GDM9AXKP042788", text.getString("rawText"))
        assertTrue(text.getBoolean("validationSuccessful"))
    }

    @Test
    fun theMrzScannerTakesThePluginsSettingsAndResolvesWithTheMrz() {
        showOnCamera(Rendered.bitmap(listOf(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
        ), textSize = 40f))
        val configuration = JSONObject()
            .put("localization", JSONObject().put("topBarTitle", "Pass scannen"))
            .put("successOverlay", JSONObject().put("timeout", 100))
        val plugin = RecordingDelegate()

        val intent = runScreen("launchMrzScanner", configuration, plugin, MrzScannerActivity::class.java)

        val opened = intent.openedConfiguration<MrzScannerScreenConfiguration>()
        assertEquals("Pass scannen", opened.localization.topBarTitle)
        val reply = plugin.awaitReply().resolved.single()
        assertEquals("OK", reply.getString("status"))
        val data = reply.getJSONObject("data")
        // The raw MRZ must include the start of the second rendered line, and the parsed document
        // must hold the surname from the first.
        assertTrue(data.getString("rawMRZ"), data.getString("rawMRZ").contains("L898902C3"))
        assertTrue(data.toString(), data.getJSONObject("mrzDocument").toString().contains("ERIKSSON"))
    }

    @Test
    fun theTextPatternAndCreditCardScannersResolveWithWhatTheyRead() {
        // The text pattern screen is opened with only an overlay timeout, and it must return the
        // whole rendered line as rawText.
        showOnCamera(Rendered.bitmap(listOf("HELLO 2024")))
        val text = RecordingDelegate()
        runScreen("launchTextPatternScanner", JSONObject().put("successOverlay", JSONObject().put("timeout", 100)), text,
            TextPatternScannerActivity::class.java)
        val textReply = text.awaitReply().resolved.single()
        assertEquals("OK", textReply.getString("status"))
        assertEquals("HELLO 2024", textReply.getJSONObject("data").getString("rawText"))

        // The frame file is replaced, so the card screen sees only the card. Its number is
        // expected back without spaces.
        showOnCamera(Rendered.bitmap(listOf("4111 1111 1111 1111", "12/29", "JOHN SMITH"), typeface = Typeface.DEFAULT_BOLD))
        val card = RecordingDelegate()
        runScreen("launchCreditCardScanner", JSONObject().put("successOverlay", JSONObject().put("timeout", 100)), card,
            CreditCardScannerActivity::class.java)
        val cardReply = card.awaitReply().resolved.single()
        assertEquals("OK", cardReply.getString("status"))
        assertTrue(cardReply.toString(), cardReply.getJSONObject("data").toString().contains("4111111111111111"))
    }

    @Test
    fun theDocumentFlowCroppingAndCleanupScreensOpenOnAStoredDocumentAndResolveWithIt() {
        // This test uses the document API, so it initialises the SDK itself before creating a
        // stored document.
        RecordingDelegate().also { SBDSetupOperations.initializeSdk(app, JSONObject(), it) }.awaitReply()
        // A one-page document, saved synchronously, so the screens can load it by its uuid.
        val document = GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            addPage(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
            saveSync().getOrThrow()
        }
        val page = document.pages.single()
        // The cropping and cleanup screens are both addressed by document uuid and page uuid.
        val onPage = JSONObject().put("documentUuid", document.uuid).put("pageUuid", page.uuid)

        // the flow continues the stored document; its own licence check (the stand-in refuses) closes it
        val flow = RecordingDelegate()
        val intent = runScreen("launchDocumentScanner", JSONObject().put("documentUuid", document.uuid), flow, DocumentScannerActivity::class.java)
        // The opened DocumentScanningFlow carries the uuid from the plug-in's JSON.
        assertEquals(document.uuid, intent.openedConfiguration<DocumentScanningFlow>().documentUuid)
        // The refused flow gives exactly one rejection, and its text mentions the licence.
        val refused = flow.awaitReply().rejected.single()
        assertTrue(refused.toString(), "License" in refused.toString())
        // a flow that submits the document resolves with the stored document
        val submitted = RecordingDelegate()
        val host = host()
        behindTheCheck(SBDRtuUi, "launchDocumentScanner", JSONObject(), submitted, host)
        val started = shadowOf(host).nextStartedActivityForResult
        // No screen runs here. The result intent is built by hand with the document uuid under
        // rtuResult, as a finished flow would return it.
        assertTrue(SBDRtuUi.onActivityResult(started.requestCode, Activity.RESULT_OK, Intent().putExtra("rtuResult", document.uuid)))
        val reply = submitted.awaitReply().resolved.single()
        assertEquals("OK", reply.getString("status"))
        // The bridge loads the document by that uuid, so its reply contains the page's uuid.
        assertTrue(reply.toString(), reply.getJSONObject("data").toString().contains(page.uuid))

        // the cropping screen opens on the plug-in's page; applying the crop resolves with the document the bridge loads
        val cropped = RecordingDelegate()
        runScreen("launchCroppingScreen", onPage, cropped, CroppingActivity::class.java) { screen ->
            ShadowLooper.idleMainLooper()
            ViewModelProvider(screen)[CroppingViewModel::class.java].applyCrop()
            camera.runUntil { screen.isFinishing }
        }
        val croppedReply = cropped.awaitReply().resolved.single()
        assertEquals("OK", croppedReply.getString("status"))
        assertTrue(croppedReply.toString(), croppedReply.getJSONObject("data").toString().contains(page.uuid))

        // so does the cleanup screen once its result is confirmed
        val cleaned = RecordingDelegate()
        runScreen("launchDocumentCleanupScreen", onPage, cleaned, DocumentCleanupActivity::class.java) { screen ->
            val cleanup = ViewModelProvider(screen)[DocumentCleanupViewModel::class.java]
            // Confirms only once the cleaned image exists and no work is in progress; an earlier
            // click would confirm before the result is ready.
            camera.runUntil { cleanup.resultImage.value != null && !cleanup.progress.value }
            cleanup.onConfirmClicked()
            camera.runUntil { screen.isFinishing }
        }
        val cleanedReply = cleaned.awaitReply().resolved.single()
        assertEquals("OK", cleanedReply.getString("status"))
        assertTrue(cleanedReply.toString(), cleanedReply.getJSONObject("data").toString().contains(page.uuid))
    }

    @Test
    fun theBarcodeScreenResolvesThroughTheBarcodeRtuUiThatSBDRtuUiFallsBackTo() {
        showOnCamera(barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "RTU-4711", 100 to 200)))
        val plugin = RecordingDelegate()
        // The barcode entry is built directly with the screen's ResultContract instead of through
        // a bridge launch step.
        val entry = SBRtuUiBarcodeScanner(JSONObject(), plugin, BarcodeScannerActivity.ResultContract())
        // what SBRtuUi.startBarcodeScanner keeps behind its licence check
        SBRtuUi::class.java.getDeclaredField("barcodeScanner").apply { isAccessible = true }.set(null, entry)
        val host = host()
        entry.createIntentAndStartActivity(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, started.intent.component!!.className)

        val screen = Robolectric.buildActivity(BarcodeScannerActivity::class.java, started.intent).setup().get()
        camera.runUntil { screen.isFinishing }
        // SBDRtuUi hands the result on to the stored barcode entry, which resolves the plug-in.
        assertTrue(SBDRtuUi.onActivityResult(started.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent))

        val reply = plugin.awaitReply().resolved.single()
        assertEquals("OK", reply.getString("status"))
        val items = reply.getJSONObject("data").getJSONArray("items")
        // The reply lists items, each nesting the barcode with its text.
        assertEquals("RTU-4711", items.getJSONObject(0).getJSONObject("barcode").getString("text"))
    }

    @Test
    fun thePluginMapsTheBarcodeScreensItemsAnsweringByTheItemsUuid() {
        val handed = mutableListOf<JSONObject>()
        // With MultipleScanningMode and a handler lambda, each scanned item is handed to the
        // plug-in for mapping. The lambda records what it receives.
        val entry = SBRtuUiBarcodeScanner(JSONObject().put("useCase", JSONObject().put("_type", "MultipleScanningMode")),
            RecordingDelegate(), BarcodeScannerActivity.ResultContract()) { handed += it }
        SBRtuUi::class.java.getDeclaredField("barcodeScanner").apply { isAccessible = true }.set(null, entry)
        val host = host()
        entry.createIntentAndStartActivity(host)
        // the screen makes the item mapper from the class its intent names
        @Suppress("DEPRECATION")
        val mapper = (shadowOf(host).nextStartedActivityForResult.intent.getBundleExtra("CUSTOM_CONFIGURATION")!!
            .getSerializable("BARCODE_ITEM_MAPPER") as Class<*>).getDeclaredConstructor().newInstance() as BarcodeItemMapper
        // A real item, read from a drawn QR code by the SDK's scanner, so it has the uuid the
        // plug-in answers by. use closes the ImageRef after the scan.
        val item = ImageRef.fromBitmap(barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "MILK-1", 100 to 200))).use {
            BarcodeScannerFactory().create(BarcodeScannerConfiguration()).getOrThrow().run(it).getOrThrow().barcodes.single()
        }
        val mapped = mutableListOf<BarcodeMappedData>()
        // Counts the mapper's failure callbacks.
        var failed = 0

        // the plug-in gets the item and answers by its uuid
        mapper.mapBarcodeItem(item, { mapped += it }, { failed++ })
        assertEquals("MILK-1", handed.single().getString("text"))
        // The answer is matched to the waiting mapping by the uuid of the item the plug-in
        // received, so the mapper's success callback gets the title.
        SBDRtuUi.onBarcodeItemMapper(BarcodeItem(handed.single()).uuid(), JSONObject().put("title", "Milk").put("subtitle", "1 l"))
        assertEquals(listOf("Milk"), mapped.map { it.title })
        // an answer it can't read fails the item's mapping
        mapper.mapBarcodeItem(item, { mapped += it }, { failed++ })
        // A numeric title cannot be read, so this mapping fails. That gives one failure, and the
        // first result stays the only mapped item.
        SBDRtuUi.onBarcodeItemMapper(item.uuid(), JSONObject().put("title", 5))
        assertEquals(1, failed)
        assertEquals(1, mapped.size)
    }

    /**
     * 184's entries for the classic screens, which no bridge call starts: the plug-in makes one and starts its screen, the
     * screen runs on the mock camera and the entry hands the screen's result to the plug-in.
     */
    private fun <A : Activity> runClassicScreen(entry: SBRtuUiBase<*, *>, screenClass: Class<A>): Intent {
        val host = host()
        entry.createIntentAndStartActivity(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(screenClass.name, started.intent.component!!.className)
        // The host must record the entry's own request code, the one its result handling is tied
        // to.
        assertEquals(entry.requestCode, started.requestCode)
        val screen = Robolectric.buildActivity(screenClass, started.intent).setup().get()
        // Waits for any result other than the default 0, then gives it straight to the entry,
        // without going through SBDRtuUi.
        camera.runUntil { shadowOf(screen).resultCode != 0 }
        entry.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return started.intent
    }

    @Test
    fun theClassicVinAndCheckScreenEntriesResolveWithWhatTheScreensRead() {
        showOnCamera(Rendered.bitmap(listOf("1M8GDM9AXKP042788")))
        val vin = RecordingDelegate()
        val intent = runClassicScreen(SBDRtuUiLegacyVinScanner(JSONObject().put("cancelButtonTitle", "Abbrechen"), vin),
            io.gallero.sdk.ui.view.vin.VinScannerActivity::class.java)
        // The cancel title is carried as a serializable extra under its plug-in key.
        @Suppress("DEPRECATION")
        assertEquals("Abbrechen", intent.getBundleExtra("CUSTOM_CONFIGURATION")!!.getSerializable("cancelButtonTitle"))
        val vinReply = vin.awaitReply().resolved.single()
        assertEquals("OK", vinReply.getString("status"))
        assertEquals("1M8GDM9AXKP042788", vinReply.getJSONObject("data").getString("rawText"))

        showOnCamera(Rendered.bitmap(listOf("A021000021A 123456789C 1001")))
        val check = RecordingDelegate()
        // The check entry is given one option only and must still resolve with the check read from
        // the frame.
        runClassicScreen(SBDRtuUiLegacyCheckRecognizer(JSONObject().put("captureHighResolutionImage", false), check),
            io.gallero.sdk.ui.view.check.CheckScannerActivity::class.java)
        val checkReply = check.awaitReply().resolved.single()
        assertEquals("OK", checkReply.getString("status"))
        assertTrue(checkReply.toString(), checkReply.getJSONObject("data").getJSONObject("check").toString().contains("123456789"))
    }

    @Test
    fun theClassicDocumentDataScreenEntryRejectsWithTheLicenceCodeTheScreenClosesWith() {
        // the licence stand-in refuses the screen's accepted document types: the screen closes with 501
        val plugin = RecordingDelegate()
        runClassicScreen(SBDRtuUiDocumentDataExtractor(JSONObject(), plugin),
            io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity::class.java)
        val refused = plugin.awaitReply().rejected.single()
        // The entry turns the screen's refused close into a rejection with code 2 instead of a
        // resolution.
        assertEquals(2, refused.getInt("code"))
        assertTrue(refused.toString(), "License" in refused.getString("message"))
    }

    /** A 182 entry opens its classic screen; the result the screen closes with goes to the plug-in (the document bridge's reply: the result's JSON with its status). */
    private fun legacyReply(entry: (SBResultDelegate) -> SBRtuUiBase<*, *>, screenClass: Class<*>, screenResult: Intent): JSONObject {
        val plugin = RecordingDelegate()
        val host = host()
        // No screen runs. handleActivityResult gets RESULT_OK and the prepared intent right after
        // the start, so only the entry's handling of that result is checked.
        entry(plugin).apply {
            createIntentAndStartActivity(host)
            assertEquals(screenClass.name, shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
            handleActivityResult(Activity.RESULT_OK, screenResult)
        }
        return plugin.awaitReply().resolved.single()
    }

    @Test
    fun the182LegacyDocumentAndCroppingEntriesSendThePagesTheClassicScreensReturn() {
        // One default Page whose pageId is searched for in every reply. It is sent as an array for
        // the scanners and as a single parcelable for the cropping screen.
        val page = Page()
        val pages = Intent().putExtra("rtuResult", arrayOf<Parcelable>(page))

        val scanned = legacyReply({ SBDRtuUiLegacyDocumentScanner(JSONObject(), it) }, io.gallero.sdk.ui.view.camera.DocumentScannerActivity::class.java, pages)
        val found = legacyReply({ SBDRtuUiLegacyFinderDocumentScanner(JSONObject(), it) }, io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity::class.java, pages)
        // The cropping entry gets the page as JSON serialised with SBWrapper.gson.
        val cropped = legacyReply({ SBDRtuUiLegacyCroppingScreen(JSONObject(SBWrapper.gson.toJson(page)), JSONObject(), it) },
            io.gallero.sdk.ui.view.edit.CroppingActivity::class.java, Intent().putExtra("rtuResult", page as Parcelable))

        assertEquals(1, scanned.getJSONArray("pages").length())
        assertTrue(scanned.toString(), scanned.toString().contains(page.pageId))
        assertTrue(found.toString(), found.getJSONArray("pages").getJSONObject(0).toString().contains(page.pageId))
        assertTrue(cropped.toString(), cropped.getJSONObject("page").toString().contains(page.pageId))
    }

    @Test
    fun the182TextDataEntryCleansTheStepsTextWithThePluginsFilterAndSendsTheResult() {
        val plugin = RecordingDelegate()
        // Loads the text data entry class by name and calls its constructor that takes the JSON
        // options and the delegate.
        val entry = Class.forName("io.gallero.sdk_wrapper.document.rtuui.text_data_scanner.SBDRtuUiTextDataScanner")
            .getDeclaredConstructor(JSONObject::class.java, SBResultDelegate::class.java)
            .apply { isAccessible = true }.newInstance(JSONObject().put("textDataValueFilter", "\\d+"), plugin) as SBRtuUiBase<*, *>
        val host = host()
        entry.createIntentAndStartActivity(host)
        assertEquals(io.gallero.sdk.ui.view.generictext.TextDataScannerActivity::class.java.name,
            shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
        // getConfiguration is called by reflection to reach the step that was built from the
        // plug-in's filter.
        val input = entry.javaClass.getDeclaredMethod("getConfiguration").apply { isAccessible = true }.invoke(entry)
        val step = input.javaClass.getMethod("getStep").invoke(input) as TextDataScannerStep
        assertEquals("42", step.cleanRecognitionResultCallback!!.process("ID 42a7"))
        // "no digits" cleans to a value that fails validation.
        assertFalse(step.validationCallback!!.validate(step.cleanRecognitionResultCallback!!.process("no digits")))

        entry.handleActivityResult(Activity.RESULT_OK,
            Intent().putExtra("rtuResult", arrayOf<Parcelable>(TextDataScannerStepResult("", "42", 0.9))))
        assertEquals("42", plugin.awaitReply().resolved.single().getJSONObject("result").getString("text"))
    }

    @Test
    fun the182LegacyBarcodeEntriesResolveWithTheCodesTheClassicScreensRead() {
        showOnCamera(barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "LEGACY-1", 100 to 200)))
        // Both barcode entries share this configuration: no beep and only QR codes accepted.
        val configuration = JSONObject().put("successBeepEnabled", false).put("barcodeFormats", JSONArray().put("QR_CODE"))
        val single = RecordingDelegate()
        // The ResultContract is cast to the contract type the legacy entry's constructor declares.
        @Suppress("UNCHECKED_CAST")
        runClassicScreen(SBRtuUiLegacyBarcodeScanner(configuration, single, io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity.ResultContract()
            as ActivityResultContract<io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration, io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity.InternalResult>),
            io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity::class.java)
        assertEquals("LEGACY-1", single.awaitReply().resolved.single().getJSONArray("barcodes").getJSONObject(0).getString("text"))

        // the batch screen hands its codes back once its submit button is pressed
        val batch = RecordingDelegate()
        @Suppress("UNCHECKED_CAST")
        val entry = SBRtuUiLegacyBatchBarcodeScanner(configuration, batch, io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity.ResultContract()
            as ActivityResultContract<io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration, io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity.InternalResult>)
        val host = host()
        entry.createIntentAndStartActivity(host)
        val screen = Robolectric.buildActivity(io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        // The submit button is clicked only once the screen enables it, after it has collected the
        // code.
        val submit = screen.findViewById<android.view.View>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_submit_button)!!
        camera.runUntil { submit.isEnabled }
        submit.performClick()
        // After the click, waits for the screen to set its result before the entry handles it.
        camera.runUntil { shadowOf(screen).resultCode != 0 }
        entry.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("LEGACY-1", batch.awaitReply().resolved.single().getJSONArray("barcodes").getJSONObject(0).getString("text"))
    }
}

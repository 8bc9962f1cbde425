/*
 * Parses JSON strings into each classic screen's configuration through its fromJson and checks the
 * values the screen will read. License plate and medical certificate produce key maps, so their
 * tests look values up by key and check for keys that were dropped or renamed. Check, health
 * insurance card and document data produce typed params, so their tests compare fields. Those
 * three tests first initialise the SAP manager with the application context. The check test also
 * shows JSON values merged over the screen's defaults asset: a partial aspect ratio is completed
 * from the asset, and settings the JSON leaves out stay null.
 */
package io.gallero.example.classic

import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.licenseplate.LicensePlateScanStrategy
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.view.check.configuration.CheckScannerConfiguration
import io.gallero.sdk.ui.view.documentdata.configuration.DocumentDataExtractorConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonFieldDisplayState
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonGenericDocumentType
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bridge's path for the other classic screens: a screen's JSON configuration → the map the screen reads. */
@RunWith(RobolectricTestRunner::class)
class ScreenConfigurationsFromJsonTest {

    @Test
    fun licensePlateJsonScanStrategyAndFrameCountsReachTheirKeys() {
        // The JSON string "Classic" becomes the enum LicensePlateClassic, and the number 5 stays
        // an Int.
        val config = LicensePlateScannerConfiguration.fromJson(
            """{"scanStrategy":"Classic","maximumNumberOfAccumulatedFrames":5,"confirmationDialogTitle":"Plate?"}"""
        ).getLicensePlateScannerConfiguration()

        assertEquals(LicensePlateScanStrategy.LicensePlateClassic, config["scanStrategy"])
        assertEquals(5, config["maximumNumberOfAccumulatedFrames"])
        assertEquals("Plate?", config["confirmationDialogTitle"])
        // Three JSON keys give exactly three map entries, so the parse adds no defaults of its
        // own.
        assertEquals(3, config.size)
    }

    @Test
    fun medicalCertificateJsonGuidanceAndErrorDialogReachTheirKeys() {
        // trimMargin removes the leading "|" markers, so the multi-line literal parses as a single
        // JSON object.
        val config = MedicalCertificateRecognizerConfiguration.fromJson(
            """{"recognizePatientInfo":true,"errorDialogOkButton":"OK",
               |"errorDialogStyle":{"dialogBackgroundEffect":"ANY","cornerRadius":4.0},
               |"userGuidanceStrings":{"startScanning":"Hold still","processing":"Wait"}}""".trimMargin()
        ).mcScannerConfiguration

        assertEquals(true, config["recognizePatientInfo"])
        assertEquals("OK", config["errorDialogOkButton"])
        // userGuidanceStrings arrives under the key hintStringValues, as one strings object rather
        // than separate entries.
        val guidance = config["hintStringValues"] as MedicalCertificateUserGuidanceStrings
        assertEquals("Hold still", guidance.startScanning)
        assertEquals("Wait", guidance.processing)
        // The errorDialogStyle object is parsed without error, but it adds no entry to the map.
        assertFalse(config.containsKey("errorDialogStyle"))
    }

    @Test
    fun checkJsonIsMergedOverTheScreensDefaultsAsset() {
        // Each typed-params test initialises the SAP manager before calling fromJson.
        SapSingleton.initializeSapManager(ApplicationProvider.getApplicationContext(), null)

        val params = CheckScannerConfiguration.fromJson(
            """{"cameraModule":"FRONT","finderAspectRatio":{"width":6.0},"userGuidanceStringValues":{"scanning":"Hold"}}"""
        ).params

        assertEquals(JsonCameraModule.FRONT, params.cameraModule)
        // The JSON gives only the width, 6.0; the height 4.5 is not in the JSON, so the merge
        // fills it in from the defaults asset.
        assertEquals(JsonAspectRatio(6.0, 4.5), params.finderAspectRatio)
        assertEquals("Hold", params.userGuidanceStringValues?.scanning)
        // Inside the guidance strings, a key left out of the JSON stays null.
        assertNull(params.userGuidanceStringValues?.startScanning)
        // A flash setting left out of the JSON is null as well, rather than false.
        assertNull(params.flashEnabled)
    }

    @Test
    fun healthInsuranceCardJsonKeepsTheRecognizerParametersItGives() {
        SapSingleton.initializeSapManager(ApplicationProvider.getApplicationContext(), null)

        val params = HealthInsuranceCardScannerConfiguration.fromJson(
            """{"flashEnabled":true,"recognizerParameters":{"minBirthYear":1950,"maxEqualFrameCount":3}}"""
        ).params

        assertEquals(true, params.flashEnabled)
        assertEquals(1950, params.recognizerParameters?.minBirthYear)
        // Only minBirthYear was given, so maxBirthYear stays null.
        assertNull(params.recognizerParameters?.maxBirthYear)
        // params.screen names the screen even though the JSON has no "screen" key.
        assertEquals("HealthInsuranceCardScanner", params.screen)
    }

    @Test
    fun documentDataJsonListsReachTheScreensParameters() {
        SapSingleton.initializeSapManager(ApplicationProvider.getApplicationContext(), null)

        val params = DocumentDataExtractorConfiguration.fromJson(
            """{"acceptedDocumentTypes":["DE_PASSPORT","DE_ID_CARD_FRONT"],"fieldsDisplayConfiguration":
               |[{"normalizedFieldName":"DePassport.Surname","defaultDisplayText":"Name","defaultDisplayState":"ALWAYS_VISIBLE"}]}""".trimMargin()
        ).params

        // The upper snake case names in the JSON map to enum constants, kept in their given order.
        assertEquals(listOf(JsonGenericDocumentType.DE_PASSPORT, JsonGenericDocumentType.DE_ID_CARD_FRONT), params.acceptedDocumentTypes)
        val field = params.fieldsDisplayConfiguration!!.single()
        assertEquals("DePassport.Surname", field.normalizedFieldName)
        assertEquals(JsonFieldDisplayState.ALWAYS_VISIBLE, field.defaultDisplayState)
        assertEquals("DocumentDataExtractor", params.screen)
    }
}

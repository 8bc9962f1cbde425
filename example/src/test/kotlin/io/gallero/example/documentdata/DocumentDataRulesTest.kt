/*
 * Checks configuration and wrapper rules without running recognition. A configuration with one
 * element of each kind is written to JSON, reparsed and compared for equality. Parsing empty JSON
 * gives a single common element, and an unknown element type throws. Hand-built generic documents
 * show that the ID card front wrapper refuses a document of another type or one that lacks a
 * required field.
 */
package io.gallero.example.documentdata

import io.gallero.sdk.documentdata.DateValidationConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorCommonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentdata.DocumentTrustMode
import io.gallero.sdk.documentdata.MrzFallbackConfiguration
import io.gallero.sdk.documentdata.entity.DeIdCardFront
import io.gallero.sdk.documentdata.entity.DePassport
import io.gallero.sdk.documentdata.entity.Metadata
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldType
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType
import io.gallero.sdk.genericdocument.OcrResult
import io.gallero.sdk.mrz.MrzDocumentType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentDataRulesTest {
    @Test
    fun configurationSurvivesJsonAndPicksElementsByType() {
        val configuration = DocumentDataExtractorConfiguration(
            configurations = listOf(
                DocumentDataExtractorCommonConfiguration(listOf("DePassport")),
                MrzFallbackConfiguration(listOf("DEU"), listOf(MrzDocumentType.PASSPORT)),
                DateValidationConfiguration(minYear = 1900, fieldTypeName = "BirthDate"),
            ),
            documentTrustMode = DocumentTrustMode.UNTRUSTED,
        )
        // The JSON is turned into text and parsed again, so the round trip goes through a string
        // rather than reusing the object toJson built.
        val back = DocumentDataExtractorConfiguration(JSONObject(configuration.toJson().toString()))
        assertEquals(configuration, back)

        // a missing list falls back to the common configuration; an unknown element type is refused
        assertTrue(DocumentDataExtractorConfiguration(JSONObject("{}")).configurations.single() is DocumentDataExtractorCommonConfiguration)
        assertThrows(IllegalArgumentException::class.java) {
            // _type picks the element class; a name that matches none throws
            // IllegalArgumentException.
            DocumentDataExtractorConfiguration(JSONObject("""{"configurations":[{"_type":"Other"}]}"""))
        }
    }

    @Test
    fun wrappersRefuseAnotherTypeOrAMissingField() {
        // Every field uses its own name for all three FieldType names, the text X and no polygon,
        // so any field read through a wrapper gives X.
        fun field(name: String) = Field(FieldType(name, name, name, null), OcrResult("X", 1.0), polygonInRoot = emptyList())
        fun document(type: String, fields: List<String>, children: List<GenericDocument> = emptyList()) =
            GenericDocument(GenericDocumentType(type, type, type), fields.map(::field), children, emptyList(), emptyList())
        // A Metadata child holding only the printing format, given to the ID card front documents
        // below as their one child.
        val metadata = document(Metadata.DOCUMENT_TYPE, listOf(Metadata.FieldNames.PRINTING_FORMAT))

        // A document typed as a passport is refused with an Error rather than an exception.
        assertThrows(Error::class.java) { DeIdCardFront(document(DePassport.DOCUMENT_TYPE, emptyList())) }
        // every DeIdCardFront field but the optional maiden name is required
        val required = DeIdCardFront.FieldNames::class.java.declaredFields.filter { it.type == String::class.java }
            .map { it.get(null) as String } - DeIdCardFront.FieldNames.MAIDEN_NAME
        assertEquals("X", DeIdCardFront(document(DeIdCardFront.DOCUMENT_TYPE, required, listOf(metadata))).surname.value.text)
        // Without the surname the constructor itself throws, so required fields are looked up when
        // the wrapper is built, not when a field is read.
        assertThrows(NullPointerException::class.java) {
            DeIdCardFront(document(DeIdCardFront.DOCUMENT_TYPE, required - DeIdCardFront.FieldNames.SURNAME, listOf(metadata)))
        }
    }
}

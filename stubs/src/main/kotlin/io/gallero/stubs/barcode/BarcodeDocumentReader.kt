// Stand-in for the barcode engine's document parsing (README, "Stand-ins"), used by the shadows of
// GalleroSdkBarcodeDocumentParser and GalleroSdkBarcodeScanner: reads the barcode text in plain
// Kotlin for AAMVA, SEPA, Swiss QR, vCard, GS1, IATA boarding passes, HIBC and the German medication
// plan and the British Columbia driver licence (AAMVA magnetic stripe layout), into GenericDocuments whose document and field type names are those the SDK's document
// wrappers look up. A text that fits none of the accepted formats gives no document.
package io.gallero.stubs.barcode

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.CommonFieldType
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldType
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType
import io.gallero.sdk.genericdocument.OcrResult
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

object BarcodeDocumentReader {

    fun read(text: String, formats: List<BarcodeDocumentFormat>): GenericDocument? {
        for (format in formats) {
            val document = try {
                when (format) {
                    BarcodeDocumentFormat.AAMVA -> aamva(text)
                    BarcodeDocumentFormat.SEPA -> sepa(text)
                    BarcodeDocumentFormat.SWISS_QR -> swissQr(text)
                    BarcodeDocumentFormat.VCARD -> vCard(text)
                    BarcodeDocumentFormat.GS1 -> gs1(text)
                    BarcodeDocumentFormat.BOARDING_PASS -> boardingPass(text)
                    BarcodeDocumentFormat.HIBC -> hibc(text)
                    BarcodeDocumentFormat.DE_MEDICAL_PLAN -> medicalPlan(text)
                    BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE -> britishColumbia(text)
                    else -> null
                }
            } catch (e: RuntimeException) {
                null
            }
            if (document != null) return document
        }
        return null
    }

    /** Builds documents: [path] is the document's full type path, e.g. "AAMVA.DriverLicense". */
    private class Doc(val path: String, val normalized: String = path) {
        val fields = ArrayList<Field>()
        val children = ArrayList<GenericDocument>()

        fun field(name: String, value: String?, common: CommonFieldType? = null) {
            if (value == null) return
            fields.add(Field(FieldType(name, "$path.$name", "$normalized.$name", common), OcrResult(value, 1.0),
                polygonInRoot = emptyList()))
        }

        fun child(doc: Doc) = children.add(doc.build())

        fun build() = GenericDocument(
            GenericDocumentType(path.substringAfterLast('.'), path, normalized),
            fields, children, emptyList(), emptyList(), confidence = 1.0, confidenceWeight = 1.0)
    }

    // ---- AAMVA (driver licence / ID card PDF417): header, subfile directory, element IDs ----
    private val aamvaFields = mapOf(
        "DCS" to "CustomerFamilyName", "DAC" to "CustomerFirstName", "DAD" to "CustomerMiddleName",
        "DCT" to "CustomerGivenNames", "DAQ" to "CustomerIdNumber", "DBB" to "DateOfBirth",
        "DBA" to "DocumentExpirationDate", "DBD" to "DocumentIssueDate", "DBC" to "PhysicalDescriptionSex",
        "DAY" to "PhysicalDescriptionEyeColor", "DAU" to "PhysicalDescriptionHeight", "DAZ" to "HairColor",
        "DAG" to "AddressStreet1", "DAH" to "AddressStreet2", "DAI" to "AddressCity",
        "DAJ" to "AddressJurisdictionCode", "DAK" to "AddressPostalCode", "DCF" to "DocumentDiscriminator",
        "DCG" to "CountryIdentification", "DCA" to "JurisdictionSpecificVehicleClass",
        "DCB" to "JurisdictionSpecificRestrictionCodes", "DCD" to "JurisdictionSpecificEndorsementCodes",
        "DDE" to "FamilyNameTruncation", "DDF" to "FirstNameTruncation", "DDG" to "MiddleNameTruncation",
        "DCU" to "NameSuffix", "DAW" to "WeightPounds", "DAX" to "WeightKilograms", "DCK" to "InventoryControlNumber",
        "DDA" to "ComplianceType", "DDB" to "CardRevisionDate", "DDD" to "LimitedDurationDocumentIndicator",
        "DDH" to "Under18Until", "DDI" to "Under19Until", "DDJ" to "Under21Until", "DDK" to "OrganDonorIndicator",
        "DDL" to "VeteranIndicator", "DBK" to "SocialSecurityNumber", "DCL" to "RaceEthnicity", "DCI" to "PlaceOfBirth",
        "DCM" to "StandardVehicleClassification", "DCN" to "StandardEndorsementCode", "DCO" to "StandardRestrictionCode",
        "DCH" to "FederalCommercialVehicleCodes", "DCE" to "PhysicalDescriptionWeightRange", "DDC" to "HAZMATEndorsementExpirationDate",
    )
    private val aamvaCommon = mapOf(
        "CustomerFamilyName" to CommonFieldType.SURNAME, "CustomerFirstName" to CommonFieldType.GIVEN_NAMES,
        "CustomerIdNumber" to CommonFieldType.ID, "DateOfBirth" to CommonFieldType.BIRTH_DATE,
        "DocumentExpirationDate" to CommonFieldType.EXPIRY_DATE, "DocumentIssueDate" to CommonFieldType.ISSUE_DATE,
        "PhysicalDescriptionSex" to CommonFieldType.GENDER, "PhysicalDescriptionEyeColor" to CommonFieldType.EYE_COLOR,
        "PhysicalDescriptionHeight" to CommonFieldType.HEIGHT,
    )

    private fun aamva(text: String): GenericDocument? {
        val start = text.indexOf("ANSI ").takeIf { it >= 0 } ?: text.indexOf("AAMVA").takeIf { it >= 0 } ?: return null
        if (!text.startsWith("@")) return null
        val prefixLength = if (text.startsWith("ANSI ", start)) 5 else 5
        var pos = start + prefixLength
        val iin = text.substring(pos, pos + 6); pos += 6
        if (!iin.all { it.isDigit() }) return null
        val version = text.substring(pos, pos + 2); pos += 2
        val versionNumber = version.toIntOrNull() ?: return null
        val jurisdictionVersion = if (versionNumber >= 2) text.substring(pos, pos + 2).also { pos += 2 } else null
        val entries = text.substring(pos, pos + 2).toIntOrNull() ?: return null; pos += 2
        val root = Doc("AAMVA")
        root.field("IssuerIdentificationNumber", iin)
        root.field("JurisdictionVersionNumber", jurisdictionVersion)
        root.field("Version", version)
        var found = false
        repeat(entries) {
            val type = text.substring(pos, pos + 2)
            val offset = text.substring(pos + 2, pos + 6).toInt()
            val length = text.substring(pos + 6, pos + 10).toInt()
            pos += 10
            // the offset counts from the start of the file; some issuers count it wrongly, so fall
            // back to searching the subfile type
            val at = if (text.startsWith(type, offset)) offset else text.indexOf(type, pos).takeIf { it >= 0 } ?: return@repeat
            val body = text.substring(at + 2, minOf(text.length, at + maxOf(length, 2)))
            val docType = when (type) { "DL" -> "DriverLicense"; "ID" -> "IDCard"; "EN" -> "EnhancedDriverLicense"; else -> null }
                ?: return@repeat
            val sub = Doc("AAMVA.$docType", "AAMVA.DLID")
            body.split('\n', '\r', '\u001e').map { it.trim() }.filter { it.length > 3 }.forEach { element ->
                aamvaFields[element.substring(0, 3)]?.let { name -> sub.field(name, element.substring(3).trim(), aamvaCommon[name]) }
            }
            root.child(sub)
            found = true
        }
        if (!found) return null
        root.child(Doc("AAMVA.RawDocument").apply { field("RawDocument", text) })
        return root.build()
    }

    // ---- SEPA payment code (EPC069-12) ----
    private fun sepa(text: String): GenericDocument? {
        val lines = text.split("\r\n", "\n")
        if (lines.size < 7 || lines[0].trim() != "BCD" || lines[3].trim() != "SCT") return null
        if (lines[2].trim().toIntOrNull() !in 1..8) return null
        val doc = Doc("SEPA")
        val names = listOf("ServiceTag", "Version", "CharacterSet", "Identification", "ReceiverBIC", "ReceiverName",
            "ReceiverIBAN", "Amount", "Purpose", "Remittance", "Remittance", "Information")
        lines.forEachIndexed { i, line ->
            val name = names.getOrNull(i) ?: return@forEachIndexed
            val value = line.trim()
            // the remittance is either structured (line 10) or unstructured (line 11)
            if (name == "Remittance" && value.isEmpty()) return@forEachIndexed
            if (value.isNotEmpty() || name in setOf("ReceiverBIC")) doc.field(name, value)
        }
        if (doc.fields.none { it.type.name == "ReceiverIBAN" } || doc.fields.none { it.type.name == "ReceiverName" }) return null
        return doc.build()
    }

    // ---- Swiss QR bill (SIX IG QR-bill) ----
    private fun swissQr(text: String): GenericDocument? {
        val lines = text.split("\r\n", "\n")
        if (lines.size < 31 || lines[0] != "SPC") return null
        val doc = Doc("SwissQR")
        fun address(prefix: String, from: Int) {
            listOf("AddressType", "Name", "StreetOrAddressLine1", "BuildingOrAddressLine2", "PostalCode", "Place", "Country")
                .forEachIndexed { i, n -> lines[from + i].takeIf { it.isNotEmpty() }?.let { doc.field(prefix + n, it) } }
        }
        doc.field("MajorVersion", lines[1].take(2))
        doc.field("Encoding", lines[2])
        doc.field("IBAN", lines[3])
        address("Payee", 4)
        address("FinalPayee", 11)
        lines[18].takeIf { it.isNotEmpty() }?.let { doc.field("Amount", it) }
        doc.field("Currency", lines[19])
        address("Debtor", 20)
        doc.field("PaymentReferenceType", lines[27])
        lines[28].takeIf { it.isNotEmpty() }?.let { doc.field("PaymentReference", it) }
        lines[29].takeIf { it.isNotEmpty() }?.let { doc.field("AdditionalInfoUnstructured", it) }
        doc.field("AdditionalInfoTrailer", lines[30])
        lines.getOrNull(31)?.takeIf { it.isNotEmpty() }?.let { doc.field("AdditionalBillingInformation", it) }
        lines.drop(32).filter { it.isNotEmpty() }.forEach { doc.field("AlternativeProcedureParameter", it) }
        if (lines[30] != "EPD") return null
        return doc.build()
    }

    // ---- vCard (RFC 6350 and 2.1/3.0) ----
    private val vCardTypes = mapOf(
        "VERSION" to "Version", "SOURCE" to "Source", "KIND" to "Kind", "XML" to "XML", "N" to "Name",
        "FN" to "FormattedName", "NICKNAME" to "Nickname", "BDAY" to "Birthday", "ANNIVERSARY" to "Anniversary",
        "GENDER" to "Gender", "ADR" to "DeliveryAddress", "LABEL" to "Label", "PHOTO" to "Photo",
        "TEL" to "TelephoneNumber", "EMAIL" to "Email", "IMPP" to "IMPP", "LANG" to "Language", "TZ" to "TimeZone",
        "GEO" to "GeoLocation", "TITLE" to "Title", "ROLE" to "Role", "LOGO" to "Logo", "AGENT" to "Agent",
        "ORG" to "Organisation", "MEMBER" to "Member", "RELATED" to "Related", "CATEGORIES" to "Category",
        "NOTE" to "Note", "PRODID" to "ProductId", "REV" to "Revision", "SOUND" to "Sound", "UID" to "UID",
        "CLIENTPIDMAP" to "ClientPIDMap", "URL" to "URL", "KEY" to "PublicKey", "FBURL" to "BusyTimeURL",
        "CALADRURI" to "CalendarURIForRequests", "CALURI" to "CalendarURI", "SORT-STRING" to "SortString",
        "CLASS" to "Classification",
    )

    private fun vCard(text: String): GenericDocument? {
        // unfold continuation lines
        val lines = text.replace(Regex("\r?\n[ \t]"), "").split(Regex("\r?\n")).filter { it.isNotBlank() }
        if (lines.firstOrNull()?.trim()?.uppercase() != "BEGIN:VCARD" || lines.none { it.trim().uppercase() == "END:VCARD" }) return null
        val doc = Doc("VCard")
        lines.drop(1).takeWhile { it.trim().uppercase() != "END:VCARD" }.forEach { line ->
            val colon = line.indexOf(':').takeIf { it > 0 } ?: return@forEach
            val parts = line.substring(0, colon).split(';')
            val property = parts[0].substringAfter('.').uppercase()
            val type = vCardTypes[property] ?: if (property.startsWith("X-")) "Custom" else return@forEach
            val modifiers = parts.drop(1).flatMap { p ->
                val kv = p.split('=', limit = 2)
                if (kv.size == 2 && kv[0].equals("TYPE", true)) kv[1].split(',') else if (kv.size == 1) listOf(kv[0]) else emptyList()
            }
            val entry = Doc("VCard.$type", "VCard.Entry")
            entry.field("RawValue", line)
            if (modifiers.isNotEmpty()) entry.field("TypeModifier", modifiers.joinToString(","))
            entry.field("Value", line.substring(colon + 1))
            doc.child(entry)
        }
        if (doc.children.none { it.type.name == "Version" }) return null
        return doc.build()
    }

    // ---- GS1 element strings: "(AI)value" or with FNC1 (GS) separators after a symbology prefix ----
    private class Ai(val title: String, val description: String, val length: Int, val variable: Boolean, val numeric: Boolean)
    private val gs1Ais = mapOf(
        "00" to Ai("SSCC", "Serial Shipping Container Code", 18, false, true),
        "01" to Ai("GTIN", "Global Trade Item Number", 14, false, true),
        "02" to Ai("CONTENT", "GTIN of contained trade items", 14, false, true),
        "10" to Ai("BATCH/LOT", "Batch or lot number", 20, true, false),
        "11" to Ai("PROD DATE", "Production date (YYMMDD)", 6, false, true),
        "12" to Ai("DUE DATE", "Due date (YYMMDD)", 6, false, true),
        "13" to Ai("PACK DATE", "Packaging date (YYMMDD)", 6, false, true),
        "15" to Ai("BEST BEFORE or BEST BY", "Best before date (YYMMDD)", 6, false, true),
        "16" to Ai("SELL BY", "Sell by date (YYMMDD)", 6, false, true),
        "17" to Ai("USE BY or EXPIRY", "Expiration date (YYMMDD)", 6, false, true),
        "20" to Ai("VARIANT", "Internal product variant", 2, false, true),
        "21" to Ai("SERIAL", "Serial number", 20, true, false),
        "22" to Ai("CPV", "Consumer product variant", 20, true, false),
        "240" to Ai("ADDITIONAL ID", "Additional product identification", 30, true, false),
        "241" to Ai("CUST. PART No.", "Customer part number", 30, true, false),
        "30" to Ai("VAR. COUNT", "Variable count of items", 8, true, true),
        "37" to Ai("COUNT", "Count of trade items", 8, true, true),
        "400" to Ai("ORDER NUMBER", "Customer's purchase order number", 30, true, false),
        "410" to Ai("SHIP TO LOC", "Ship to - deliver to global location number", 13, false, true),
        "414" to Ai("LOC No.", "Identification of a physical location", 13, false, true),
        "8200" to Ai("PRODUCT URL", "Extended packaging URL", 70, true, false),
        "90" to Ai("INTERNAL", "Information mutually agreed between trading partners", 30, true, false),
    ) + (0..5).associate { "310$it" to Ai("NET WEIGHT (kg)", "Net weight, kilograms", 6, false, true) }

    private fun gs1(text: String): GenericDocument? {
        val elements = ArrayList<Pair<String, String>>()
        if (text.startsWith("(")) {
            Regex("\\((\\d{2,4})\\)([^(]*)").findAll(text).forEach { elements.add(it.groupValues[1] to it.groupValues[2]) }
            if (elements.joinToString("") { "(${it.first})${it.second}" } != text) return null
        } else {
            var s = when {
                text.length > 3 && text[0] == ']' && text.substring(0, 3) in setOf("]C1", "]e0", "]d2", "]Q3", "]J1") -> text.substring(3)
                text.startsWith("\u001d") -> text.substring(1)
                else -> return null
            }
            while (s.isNotEmpty()) {
                s = s.trimStart('\u001d')
                val code = (2..4).map { s.take(it) }.firstOrNull { it in gs1Ais } ?: return null
                val ai = gs1Ais.getValue(code)
                val rest = s.substring(code.length)
                val value = if (ai.variable) rest.substringBefore('\u001d').take(ai.length) else rest.take(ai.length)
                elements.add(code to value)
                s = rest.substring(value.length)
            }
        }
        if (elements.isEmpty()) return null
        val doc = Doc("GS1")
        for ((code, value) in elements) {
            val ai = gs1Ais[code] ?: return null
            val element = Doc("GS1.Element")
            element.field("ApplicationIdentifier", code)
            element.field("DataTitle", ai.title)
            element.field("ElementDescription", ai.description)
            element.field("RawValue", value)
            val error = when {
                value.isEmpty() -> "Empty value"
                !ai.variable && value.length != ai.length -> "Wrong length: ${value.length} instead of ${ai.length}"
                value.length > ai.length -> "Too long: ${value.length} > ${ai.length}"
                ai.numeric && !value.all { it.isDigit() } -> "Not numeric"
                code in setOf("00", "01", "02", "410", "414") && !gs1CheckDigitValid(value) -> "Wrong check digit"
                else -> null
            }
            if (error != null) {
                element.child(Doc("GS1.Element.ValidationError").apply { field("Code", "InvalidValue"); field("Reason", error) })
            }
            doc.child(element)
        }
        return doc.build()
    }

    private fun gs1CheckDigitValid(digits: String): Boolean {
        val body = digits.dropLast(1)
        val sum = body.reversed().mapIndexed { i, c -> (c - '0') * if (i % 2 == 0) 3 else 1 }.sum()
        return (10 - sum % 10) % 10 == digits.last() - '0'
    }

    // ---- IATA bar coded boarding pass (Resolution 792) ----
    private fun boardingPass(text: String): GenericDocument? {
        if (text.length < 60 || text[0] != 'M' || text[1] !in '1'..'4') return null
        val legs = text[1] - '0'
        val doc = Doc("BoardingPass")
        doc.field("FormatCode", "M")
        doc.field("NumberOfLegs", legs.toString())
        doc.field("PassengerName", text.substring(2, 22).trim(), CommonFieldType.NAME)
        doc.field("ElectronicTicketIndicator", text.substring(22, 23))
        var pos = 23
        for (legIndex in 0 until legs) {
            val leg = Doc("BoardingPass.Leg")
            fun take(name: String, n: Int) { leg.field(name, text.substring(pos, pos + n).trim()); pos += n }
            take("OperatingCarrierPNRCode", 7); take("DepartureAirportCode", 3); take("DestinationAirportCode", 3)
            take("OperatingCarrierDesignator", 3); take("FlightNumber", 5); take("DateOfFlightJulian", 3)
            take("CompartmentCode", 1); take("SeatNumber", 4); take("CheckInSequenceNumber", 5); take("PassengerStatus", 1)
            val conditionalSize = text.substring(pos, pos + 2).toInt(16); pos += 2
            val end = pos + conditionalSize
            fun takeIn(name: String, n: Int, limit: Int) {
                if (pos + n <= limit) { leg.field(name, text.substring(pos, pos + n).trim()); pos += n }
            }
            if (legIndex == 0 && conditionalSize > 0 && text[pos] == '>') {
                pos += 1
                takeIn("VersionNumber", 1, end)
                val uniqueSize = text.substring(pos, pos + 2).toInt(16); pos += 2
                val uniqueEnd = pos + uniqueSize
                takeIn("PassengerDescription", 1, uniqueEnd); takeIn("SourceOfCheckIn", 1, uniqueEnd)
                takeIn("SourceOfBoardingPassIssuance", 1, uniqueEnd); takeIn("DateOfBoardingPassIssuanceJulian", 4, uniqueEnd)
                takeIn("DocumentType", 1, uniqueEnd); takeIn("AirlineDesignatorOfBoardingPassIssuer", 3, uniqueEnd)
                takeIn("BaggageTagLicensePlateNumbers", 13, uniqueEnd)
                takeIn("FirstNonConsecutiveBaggageTagLicensePlateNumber", 13, uniqueEnd)
                takeIn("SecondNonConsecutiveBaggageTagLicensePlateNumber", 13, uniqueEnd)
                pos = uniqueEnd
            }
            if (pos + 2 <= end) {
                val repeatedSize = text.substring(pos, pos + 2).toInt(16); pos += 2
                val repeatedEnd = pos + repeatedSize
                takeIn("AirlineNumericCode", 3, repeatedEnd); takeIn("DocumentFormSerialNumber", 10, repeatedEnd)
                takeIn("SelecteeIndicator", 1, repeatedEnd); takeIn("InternationalDocumentationVerification", 1, repeatedEnd)
                takeIn("MarketingCarrierDesignator", 3, repeatedEnd); takeIn("FrequentFlyerAirlineDesignator", 3, repeatedEnd)
                takeIn("FrequentFlyerNumber", 16, repeatedEnd); takeIn("IDADIndicator", 1, repeatedEnd)
                takeIn("FreeBaggageAllowance", 3, repeatedEnd); takeIn("FastTrack", 1, repeatedEnd)
                pos = repeatedEnd
            }
            if (pos < end) leg.field("ForIndividualAirlineUse", text.substring(pos, end))
            pos = end
            doc.child(leg)
        }
        if (pos < text.length && text[pos] == '^') {
            doc.field("SecurityDataType", text.substring(pos + 1, pos + 2))
            val size = text.substring(pos + 2, pos + 4).toInt(16)
            doc.field("SecurityData", text.substring(pos + 4, minOf(text.length, pos + 4 + size)))
        }
        return doc.build()
    }

    // ---- HIBC (ANSI/HIBC 2.6): primary "+LIC PCN U C", secondary "+$$..." or after "/" ----
    private const val HIBC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%"

    private fun hibcCheck(data: String): Char = HIBC_CHARS[data.sumOf { HIBC_CHARS.indexOf(it) } % 43]

    private fun hibc(text: String): GenericDocument? {
        var s = text.trim()
        if (s.startsWith("*") && s.endsWith("*")) s = s.substring(1, s.length - 1)
        if (!s.startsWith("+") || s.length < 4 || s.any { HIBC_CHARS.indexOf(it) < 0 }) return null
        if (hibcCheck(s.dropLast(1)) != s.last()) return null
        val doc = Doc("HIBC")
        val body = s.substring(1, s.length - 1)
        val primary = if (body.first().isLetter()) body.substringBefore('/') else null
        val secondary = if (primary != null) body.substringAfter('/', "").takeIf { it.isNotEmpty() } else body
        doc.field("HasPrimaryData", (primary != null).toString())
        doc.field("HasSecondaryData", (secondary != null).toString())
        if (primary != null) {
            if (primary.length < 6) return null
            doc.field("LabelerIdentificationCode", primary.take(4))
            doc.field("LabelersProductOrCatalogNumber", primary.substring(4, primary.length - 1))
            doc.field("UnitOfMeasureID", primary.takeLast(1))
        }
        if (secondary != null) {
            var rest = secondary
            if (primary == null) {
                // a lone secondary code ends with the link character (the primary's check character)
                doc.field("LinkCharacter", rest.takeLast(1)); rest = rest.dropLast(1)
            }
            when {
                rest.startsWith("$$") -> {
                    rest = rest.substring(2)
                    if (rest.startsWith("8") || rest.startsWith("9")) {
                        val n = if (rest[0] == '8') 2 else 5
                        doc.field("Quantity", rest.substring(1, 1 + n)); rest = rest.substring(1 + n)
                    }
                    val dateFormat = rest.firstOrNull()?.takeIf { it in '2'..'7' }
                    when (dateFormat) {
                        '2' -> { doc.expiry(rest.substring(5, 7), rest.substring(1, 3), rest.substring(3, 5), null, null); rest = rest.substring(7) }
                        '3' -> { doc.expiry(rest.substring(1, 3), rest.substring(3, 5), rest.substring(5, 7), null, null); rest = rest.substring(7) }
                        '4' -> { doc.expiry(rest.substring(1, 3), rest.substring(3, 5), rest.substring(5, 7), rest.substring(7, 9), null); rest = rest.substring(9) }
                        '5' -> { doc.expiry(rest.substring(1, 3), null, null, null, rest.substring(3, 6)); rest = rest.substring(6) }
                        '6' -> { doc.expiry(rest.substring(1, 3), null, null, rest.substring(6, 8), rest.substring(3, 6)); rest = rest.substring(8) }
                        '7' -> rest = rest.substring(1)
                        else -> if (rest.length >= 4 && rest.take(4).all { it.isDigit() }) {
                            doc.expiry(rest.substring(2, 4), rest.substring(0, 2), null, null, null); rest = rest.substring(4)
                        }
                    }
                    if (rest.startsWith("+")) doc.field("SerialNumber", rest.substring(1)) else if (rest.isNotEmpty()) doc.field("LotNumber", rest)
                }
                rest.startsWith("$") -> doc.field("LotNumber", rest.substring(1))
                rest.length >= 5 && rest.take(5).all { it.isDigit() } -> {
                    doc.expiry(rest.substring(0, 2), null, null, null, rest.substring(2, 5))
                    rest.substring(5).takeIf { it.isNotEmpty() }?.let { doc.field("LotNumber", it) }
                }
                else -> if (primary == null) return null
            }
        }
        return doc.build()
    }

    private fun Doc.expiry(year: String, month: String?, day: String?, hour: String?, julian: String?) {
        field("ExpiryDateYear", year); field("ExpiryDateMonth", month); field("ExpiryDateDay", day)
        field("ExpiryDateHour", hour); field("ExpiryDateJulianDay", julian)
    }

    // ---- German medication plan (BMP, XML in a Data Matrix) ----
    private fun medicalPlan(text: String): GenericDocument? {
        if (!text.trimStart().startsWith("<MP")) return null
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(text.trim().byteInputStream(Charsets.UTF_8)).documentElement
        if (root.tagName != "MP") return null
        val doc = Doc("DEMedicalPlan")
        fun Doc.attr(e: Element?, a: String, name: String) { e?.getAttribute(a)?.takeIf { it.isNotEmpty() }?.let { field(name, it) } }
        fun Element.children(tag: String) = (0 until childNodes.length).map { childNodes.item(it) }
            .filterIsInstance<Element>().filter { it.tagName == tag }
        doc.attr(root, "v", "DocumentVersionNumber"); doc.attr(root, "U", "GUID"); doc.attr(root, "l", "LanguageCountryCode")
        doc.attr(root, "a", "CurrentPage"); doc.attr(root, "z", "TotalNumberOfPages")
        val p = root.children("P").firstOrNull()
        val o = root.children("O").firstOrNull()
        doc.child(Doc("DEMedicalPlan.Patient").apply {
            attr(p, "g", "FirstName"); attr(p, "f", "LastName"); attr(p, "b", "BirthDate"); attr(p, "s", "Gender")
            attr(p, "t", "Title"); attr(p, "v", "PreName"); attr(p, "z", "Suffix"); attr(p, "egk", "PatientID")
            attr(o, "ai", "AllergiesAndIntolerances"); attr(o, "p", "Pregnant"); attr(o, "b", "BreastFeeding")
            attr(o, "w", "Weight"); attr(o, "h", "Height"); attr(o, "c", "CreatinineValue"); attr(o, "x", "PatientFreeText")
        })
        val a = root.children("A").firstOrNull()
        doc.child(Doc("DEMedicalPlan.Doctor").apply {
            attr(a, "n", "IssuerName"); attr(a, "lanr", "DoctorNumber"); attr(a, "idf", "PharmacyID"); attr(a, "kik", "HospitalID")
            attr(a, "s", "Street"); attr(a, "z", "PostalCode"); attr(a, "c", "Place"); attr(a, "p", "TelephoneNumber")
            attr(a, "e", "Email"); attr(a, "t", "IssuingDateAndTime")
        })
        root.children("S").forEach { s ->
            doc.child(Doc("DEMedicalPlan.Subheading").apply {
                attr(s, "c", "KeyWords"); attr(s, "t", "SubheadingFreeText")
                s.children("X").forEach { x -> attr(x, "t", "GeneralNote") }
                s.children("M").forEach { m ->
                    child(Doc("DEMedicalPlan.Subheading.Medicine").apply {
                        attr(m, "p", "PharmaceuticalNumber"); attr(m, "a", "DrugName"); attr(m, "f", "DosageForm")
                        attr(m, "fd", "DosageFormFreeText"); attr(m, "m", "Morning"); attr(m, "d", "Midday")
                        attr(m, "v", "Evening"); attr(m, "h", "Night"); attr(m, "t", "DosageFreeText")
                        attr(m, "du", "DosingUnit"); attr(m, "dud", "DosingUnitFreeText"); attr(m, "i", "GeneralNotes")
                        attr(m, "r", "ReasonForTreatment"); attr(m, "x", "RelevantInfo")
                        m.children("W").forEach { w ->
                            child(Doc("DEMedicalPlan.Subheading.Medicine.Substance").apply {
                                attr(w, "w", "ActiveSubstance"); attr(w, "s", "Potency")
                            })
                        }
                    })
                }
                s.children("R").forEach { r ->
                    child(Doc("DEMedicalPlan.Subheading.Prescription").apply {
                        attr(r, "t", "PrescriptionFreeText"); attr(r, "x", "GeneralInformation")
                    })
                }
            })
        }
        return doc.build()
    }

    // ---- British Columbia driver licence: the three tracks of the AAMVA magnetic stripe layout ----
    private fun britishColumbia(text: String): GenericDocument? {
        if (!text.startsWith("%BC")) return null
        val track1 = text.substring(1).substringBefore('?')
        val track2 = text.substringAfter(';', "").substringBefore('?')
        val track3 = text.substringAfter("?", "").substringAfter(';', "").substringAfter('?', "").substringAfter('%', "").substringBefore('?')
        val parts = track1.split('^')
        if (parts.size < 3 || !track2.startsWith("636028") || !track2.contains('=')) return null
        val doc = Doc("BritishColumbiaDriverLicense")
        doc.field("ProvinceCode", parts[0].take(2))
        doc.field("City", parts[0].substring(2).trim())
        doc.field("LastName", parts[1].substringBefore(',').trim(), CommonFieldType.SURNAME)
        doc.field("GivenNames", parts[1].substringAfter('$', "").trim(), CommonFieldType.GIVEN_NAMES)
        doc.field("Address", parts[2].replace('$', ' ').trim(), CommonFieldType.ADDRESS)
        doc.field("CardNumber", track2.substring(6).substringBefore('='), CommonFieldType.ID)
        val dates = track2.substringAfter('=')
        doc.field("CardExpiry", dates.take(4), CommonFieldType.EXPIRY_DATE)
        if (dates.length >= 12) doc.field("BirthDate", dates.substring(4, 12), CommonFieldType.BIRTH_DATE)
        // track 3: version, security version, postal code, class, restrictions, endorsements, sex,
        // height, weight, hair, eyes, ID number, reserved, error control code, security function
        var pos = 0
        fun take(name: String?, n: Int, common: CommonFieldType? = null) {
            if (pos + n > track3.length) { pos = track3.length; return }
            val value = track3.substring(pos, pos + n).trim()
            if (name != null && value.isNotEmpty()) doc.field(name, value, common)
            pos += n
        }
        take("Version", 1); take("SecurityVersion", 1); take("PostalCode", 11); take(null, 2); take(null, 10); take(null, 4)
        take("Sex", 1, CommonFieldType.GENDER); take("Height", 3, CommonFieldType.HEIGHT); take("Weight", 3)
        take("HairColor", 3); take("EyeColor", 3, CommonFieldType.EYE_COLOR); take("PersonalHealthNumber", 10)
        take(null, 16); take("ErrorControlCode", 6); take("SecurityFunction", 5)
        return doc.build()
    }
}

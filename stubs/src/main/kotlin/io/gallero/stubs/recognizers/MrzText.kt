// Stand-in for the engine's MRZ parsing (README, "Stand-ins"): reads the machine readable zone of
// travel documents (ICAO 9303: TD1 ID cards, TD2, TD3 passports, MRV-A/MRV-B visas) from its text
// lines, checks the 7-3-1 check digits, and gives the fields as an "MRZ" generic document with the
// field names of io.gallero.sdk.documentdata.entity.MRZ.
package io.gallero.stubs.recognizers

import org.json.JSONObject

object MrzText {
    const val CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<"
    private const val DOCUMENT = "MRZ"

    /** The lines of a machine readable zone, its document fields and whether every check digit holds. */
    class Mrz(val lines: List<String>, val fields: List<Map<String, Any?>>, val valid: Boolean) {
        val raw: String get() = lines.joinToString("\n")
    }

    /** The check digit of [text]: characters weighted 7, 3, 1 in turn, letters counting 10 to 35, fillers 0. */
    fun checkDigit(text: String): Int = text.mapIndexed { i, c ->
        val value = when (c) {
            in '0'..'9' -> c - '0'
            in 'A'..'Z' -> c - 'A' + 10
            else -> 0
        }
        value * intArrayOf(7, 3, 1)[i % 3]
    }.sum() % 10

    /** Keeps the MRZ lines of [text]: upper case, no spaces, MRZ characters only, 30, 36 or 44 long. */
    fun mrzLines(text: String): List<String> = text.lines()
        .map { line -> line.uppercase().replace(" ", "").replace('«', '<') }
        .filter { line -> line.length >= 28 && line.all { it in CHARACTERS } && line.count { it == '<' } > 0 }
        .map(::fitLength)

    /** Fits a line read with a filler or two too many or too few to the nearest MRZ line length. */
    private fun fitLength(line: String): String {
        val length = intArrayOf(30, 36, 44).minBy { kotlin.math.abs(it - line.length) }
        return when {
            line.length == length || kotlin.math.abs(length - line.length) > 2 -> line
            line.length < length -> line.padEnd(length, '<')
            line.endsWith("<".repeat(line.length - length)) -> line.substring(0, length)
            else -> line
        }
    }

    /** Parses the first machine readable zone in [text], or null if it holds none. */
    fun parse(text: String): Mrz? {
        val lines = mrzLines(text)
        for (i in lines.indices) {
            val rest = lines.subList(i, lines.size)
            when {
                rest.size >= 3 && rest.take(3).all { it.length == 30 } -> return td1(rest.take(3))
                rest.size >= 2 && rest.take(2).all { it.length == 36 } -> return td2or3(rest.take(2), 36)
                rest.size >= 2 && rest.take(2).all { it.length == 44 } -> return td2or3(rest.take(2), 44)
            }
        }
        return null
    }

    private class Builder {
        val fields = mutableListOf<Map<String, Any?>>()
        var valid = true

        fun text(name: String, value: String, status: String = "NONE", commonType: String? = null) {
            val clean = value.trim('<').replace('<', ' ').replace(Regex(" +"), " ")
            fields += Engine.field(DOCUMENT, name, clean, validationStatus = status, commonType = commonType)
        }

        /** A field and its check digit, each marked VALID or INVALID. */
        fun checked(name: String, value: String, digit: Char, commonType: String? = null) {
            val ok = digitMatches(value, digit)
            valid = valid && ok
            val status = if (ok) "VALID" else "INVALID"
            text(name, value, status, commonType)
            fields += Engine.field(DOCUMENT, "CheckDigit$name", digit.toString(), validationStatus = status)
        }

        fun general(value: String, digit: Char) {
            val ok = digitMatches(value, digit)
            valid = valid && ok
            fields += Engine.field(DOCUMENT, "CheckDigitGeneral", digit.toString(), validationStatus = if (ok) "VALID" else "INVALID")
        }

        fun names(value: String) {
            val parts = value.split("<<", limit = 2)
            text("Surname", parts[0], commonType = "SURNAME")
            text("GivenNames", parts.getOrElse(1) { "" }, commonType = "GIVEN_NAMES")
        }

        fun header(code: String, state: String) {
            text("DocumentTypeCode", code)
            text("DocumentType", documentType(code))
            text("IssuingAuthority", state, commonType = "ISSUING_COUNTRY")
        }
    }

    /** An empty optional field may carry a filler as its check digit. */
    private fun digitMatches(value: String, digit: Char) =
        (digit == '<' && value.all { it == '<' }) || digit == '0' + checkDigit(value)

    private fun documentType(code: String) = when {
        code.startsWith("P") -> "PASSPORT"
        code.startsWith("V") -> "VISA"
        code == "AC" -> "CREW_MEMBER_CERTIFICATE"
        code.startsWith("I") || code.startsWith("A") || code.startsWith("C") -> "ID_CARD"
        else -> "UNKNOWN"
    }

    private fun Builder.dates(birth: String, birthDigit: Char, sex: Char, expiry: String, expiryDigit: Char) {
        checked("BirthDate", birth, birthDigit, "BIRTH_DATE")
        text("Gender", sex.toString(), commonType = "GENDER")
        checked("ExpiryDate", expiry, expiryDigit, "EXPIRY_DATE")
    }

    private fun td1(lines: List<String>): Mrz {
        val (l1, l2, l3) = lines
        val b = Builder()
        b.header(l1.substring(0, 2), l1.substring(2, 5))
        b.checked("DocumentNumber", l1.substring(5, 14), l1[14], "ID")
        b.text("Optional1", l1.substring(15, 30))
        b.dates(l2.substring(0, 6), l2[6], l2[7], l2.substring(8, 14), l2[14])
        b.text("Nationality", l2.substring(15, 18), commonType = "NATIONALITY")
        b.text("Optional2", l2.substring(18, 29))
        b.general(l1.substring(5, 30) + l2.substring(0, 7) + l2.substring(8, 15) + l2.substring(18, 29), l2[29])
        b.names(l3)
        return Mrz(lines, b.fields, b.valid)
    }

    /** TD2 (36) and TD3 (44) share one layout; visas (MRV-A, MRV-B) have no general check digit. */
    private fun td2or3(lines: List<String>, length: Int): Mrz {
        val (l1, l2) = lines
        val b = Builder()
        val code = l1.substring(0, 2)
        b.header(code, l1.substring(2, 5))
        b.names(l1.substring(5))
        b.checked("DocumentNumber", l2.substring(0, 9), l2[9], "ID")
        b.text("Nationality", l2.substring(10, 13), commonType = "NATIONALITY")
        b.dates(l2.substring(13, 19), l2[19], l2[20], l2.substring(21, 27), l2[27])
        val visa = code.startsWith("V")
        when {
            visa -> b.text("Optional2", l2.substring(28, length))
            length == 44 -> b.checked("PersonalNumber", l2.substring(28, 42), l2[42], "PERSONAL_ID")
            else -> b.text("Optional1", l2.substring(28, 35))
        }
        if (!visa) {
            b.general(l2.substring(0, 10) + l2.substring(13, 20) + l2.substring(21, length - 1), l2[length - 1])
        }
        return Mrz(lines, b.fields, b.valid)
    }

    /**
     * The engine's result for [text] as MrzScannerResult's map: the document when every check digit
     * holds, or when [acceptIncomplete] lets an MRZ with a wrong check digit through.
     */
    fun result(text: String, acceptIncomplete: Boolean): Map<String, Any?> {
        val mrz = parse(text)
        val accepted = mrz != null && (mrz.valid || acceptIncomplete)
        return mapOf(
            "success" to accepted,
            "rawMRZ" to (mrz?.raw ?: ""),
            "document" to if (accepted) Engine.document(DOCUMENT, mrz.fields) else JSONObject.NULL,
        )
    }
}

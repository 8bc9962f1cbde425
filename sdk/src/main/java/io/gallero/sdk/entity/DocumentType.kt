package io.gallero.sdk.entity

import android.content.Context
import io.gallero.sdk.common.R
import java.util.HashMap
import java.util.Locale

/**
 * List of document types used for categorizing and displaying documents.
 * To add a new document type you should:
 * - Add it to this enum class.
 * - Add it to *document_types* in strings.xml in the same position as in this enum class.
 */
enum class DocumentType(val mimeType: String) {
    ACADEMIA("academia"),
    ACCOUNTING("accounting"),
    APPLICATION("application"),
    BUSINESS_CARD("businesscard"),
    CASE_FILE("casefile"),
    CERTIFICATE("certificate"),
    CONFIRMATION("confirmation"),
    CONTRACT("contract"),
    DELIVERY_NOTE("deliverynote"),
    DISCOUNT("discount"),
    FORM("form"),
    HEALTH("health"),
    HOME("home"),
    INFO("info"),
    INVOICE("invoice"),
    MANUAL("manual"),
    OFFER("offer"),
    ORDER("order"),
    PAYMENT_REMINDER("paymentreminder"),
    PAY_SLIP("payslip"),
    POLICY("policy"),
    POWER_OFF_ATTORNEY("powerofattorney"),
    PRESS_RELEASE("pressrelease"),
    RECEIPT("receipt"),
    REPORT("report"),
    STATEMENT("statement"),
    STUDIES("studies"),
    TAC("tac"),
    TAX("tax"),
    TERMINATION("termination"),
    TICKET("ticket"),
    UNKNOWN("unknown"),
    WILL("will");

    /**
     * Looks up the document_types string array by ordinal, so reordering or inserting constants
     * here without matching the array shows wrong names.
     */
    fun getDisplayName(context: Context): String {
        return getDisplayNames(context)[ordinal]
    }

    companion object {
        private val byMimeType : HashMap<String, DocumentType> = hashMapOf()

        init {
            values().forEach {
                byMimeType[it.mimeType] = it
            }
        }

        @JvmStatic
        fun getByMimeType(mimeType: String): DocumentType {
            // Any mime type not declared in this enum resolves to UNKNOWN rather than failing.
            return byMimeType.getOrDefault(mimeType, UNKNOWN)
        }

        private var displayNames: List<String> = emptyList()
        private var cachedLocale: Locale? = null

        // Reloads the display names only when the locale instance changes
        fun getDisplayNames(context: Context): List<String> {
            val currentLocal = context.resources.configuration.locale
            // Compares by reference: a distinct but equal Locale instance still reloads the names,
            // and the cache is shared by all callers.
            if (currentLocal !== cachedLocale) {
                cachedLocale = currentLocal
                displayNames = context.resources.getStringArray(R.array.document_types).toList()
            }
            return displayNames
        }
    }
}

/*
 * Maps each document type to a lowercase string key and back, falling back to UNKNOWN for
 * unrecognized keys. Localized display names come from a string-array resource indexed by enum
 * ordinal. The companion object caches that array and keeps it until the configuration's locale
 * object changes.
 */
package io.gallero.sdk.entity

import android.content.Context
import io.gallero.sdk.common.R
import java.util.Locale

/**
 * Semantic type of a document.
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
    WILL("will")
    ;

    fun getDisplayName(context: Context): String {
        // The resource array must list names in the same order as the constants; an array shorter
        // than the ordinal throws IndexOutOfBoundsException.
        return loadDisplayNames(context)[ordinal]
    }

    companion object {

        private var cachedLocale: Locale? = null
        /**
         * Starts empty while cachedLocale is null, so the first call with a non-null locale always
         * loads the array.
         */
        private var displayNames: List<String>? = emptyList()

        private val mimeTypeMap: HashMap<String, DocumentType> = HashMap()

        @JvmStatic
        fun getByMimeType(mimeType: String): DocumentType {
            // Lookup is exact, so "invoice" gives INVOICE while "Invoice" or "pdf" give UNKNOWN.
            return mimeTypeMap[mimeType] ?: DocumentType.UNKNOWN
        }

        private fun loadDisplayNames(context: Context): List<String> {
            val newLocale = context.resources.configuration.locale
            // reload the localized names only when the locale instance changed
            if (newLocale !== cachedLocale) {
                cachedLocale = newLocale
                displayNames = context.resources.getStringArray(R.array.document_types).toList()
            }
            return displayNames ?: emptyList()
        }

        init {
            // fill mime type map
            for (value in values()) {
                mimeTypeMap[value.mimeType] = value
            }
        }
    }
}

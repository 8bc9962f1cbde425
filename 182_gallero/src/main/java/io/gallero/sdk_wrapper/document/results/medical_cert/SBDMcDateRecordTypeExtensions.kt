/*
 * Maps each date-record kind to a lowerCamelCase string key with the DateRecord prefix dropped;
 * the exhaustive when forces a key for any added constant.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import io.gallero.mcscanner.model.DateRecordType
import io.gallero.mcscanner.model.DateRecordType.*

fun DateRecordType.toJson() : String {
    return when(this) {
        DateRecordIncapableOfWorkSince -> "incapableOfWorkSince"
        DateRecordIncapableOfWorkUntil -> "incapableOfWorkUntil"
        DateRecordDiagnosedOn -> "diagnosedOn"
        DateRecordDocumentDate -> "documentDate"
        DateRecordBirthDate -> "birthDate"
        DateRecordChildNeedsCareFrom -> "childNeedsCareFrom"
        DateRecordChildNeedsCareUntil -> "childNeedsCareUntil"
        // DateRecordUndefined maps to unknown, not to undefined.
        DateRecordUndefined -> "unknown"
    }
}

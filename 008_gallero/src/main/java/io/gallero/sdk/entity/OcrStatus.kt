/*
 * Maps each OCR state to an integer id and back, so stored ids can be turned into states.
 */
package io.gallero.sdk.entity

enum class OcrStatus(
    val databaseId: Int
) {
    NOT_SCHEDULED(0),
    DONE(1),
    RUNNING(2),
    PENDING(3),
    PENDING_FORCED(4),
    PENDING_ON_CHARGER(5);

    companion object {
        @JvmStatic
        fun getByDatabaseId(id: Int): OcrStatus {
            // An id matching no entry, such as 9, yields NOT_SCHEDULED instead of failing.
            return values().find { it.databaseId == id } ?: NOT_SCHEDULED
        }
    }
}

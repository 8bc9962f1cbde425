/*
 * Maps OCR processing states to the integer ids used for storage and converts stored ids back into
 * states.
 */
package io.gallero.sdk.entity

enum class OcrStatus(val databaseId: Int) {
    NOT_SCHEDULED(0),
    DONE(1),
    RUNNING(2),
    PENDING(3),
    PENDING_FORCED(4),
    PENDING_ON_CHARGER(5);

    companion object {
        @JvmStatic
        fun getByDatabaseId(id: Int): OcrStatus {
            for (status in values()) {
                if (status.databaseId == id) {
                    return status
                }
            }
            // Any unmatched id, for example 7, yields NOT_SCHEDULED instead of an exception.
            return NOT_SCHEDULED
        }
    }

}
